// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Local video sending statistics.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoSendStats {
    public java.util.ArrayList<NERtcVideoLayerSendStats> videoLayers = new java.util.ArrayList<>();
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
