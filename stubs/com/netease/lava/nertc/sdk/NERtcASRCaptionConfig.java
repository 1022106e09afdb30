// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Languages of speech-recognition captions.
package com.netease.lava.nertc.sdk;

public class NERtcASRCaptionConfig {
    public String srcLanguage;
    public String dstLanguage;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
