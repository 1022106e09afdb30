// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Receiving statistics of one remote audio stream.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioLayerRecvStats {
    public com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType streamType;
    public int kbps;
    public int lossRate;
    public int volume;
    public long totalFrozenTime;
    public int frozenRate;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
