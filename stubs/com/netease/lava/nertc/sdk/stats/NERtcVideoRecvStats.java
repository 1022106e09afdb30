// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Video receiving statistics of one remote user.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoRecvStats {
    public long uid;
    public java.util.ArrayList<NERtcVideoLayerRecvStats> layers = new java.util.ArrayList<>();
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
