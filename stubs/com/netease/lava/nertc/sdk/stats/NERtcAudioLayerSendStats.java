// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Sending statistics of one local audio stream.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioLayerSendStats {
    public com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType streamType;
    public int kbps;
    public int lossRate;
    public long rtt;
    public int volume;
    public int numChannels;
    public int sentSampleRate;
    public int capVolume;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
