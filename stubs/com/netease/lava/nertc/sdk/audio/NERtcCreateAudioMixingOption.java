// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Options of an audio mixing.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioMixingOption {
    public String path;
    public boolean playbackEnabled = true;
    public int playbackVolume = 100;
    public boolean sendEnabled = true;
    public int sendVolume = 100;
    public int loopCount = 1;
    public long startTimeStamp;
    public long progressInterval = 1000;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
