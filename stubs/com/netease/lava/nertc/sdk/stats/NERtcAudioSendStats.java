// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Local audio sending statistics.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioSendStats {
    public java.util.ArrayList<NERtcAudioLayerSendStats> audioLayers = new java.util.ArrayList<>();
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
