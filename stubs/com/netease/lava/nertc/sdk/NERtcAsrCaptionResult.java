// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// One caption of speech recognition.
package com.netease.lava.nertc.sdk;

public class NERtcAsrCaptionResult {
    public long uid;
    public String content;
    public String language;
    public boolean haveTranslation;
    public boolean isLocalUser;
    public boolean isFinal;
    public long timestamp;
    public String translatedText;
    public String translationLanguage;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
