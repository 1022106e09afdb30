// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Receiving statistics of one remote video layer.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoLayerRecvStats {
    public int layerType;
    public int width;
    public int height;
    public int receivedBitrate;
    public int fps;
    public int packetLossRate;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public long totalFrozenTime;
    public int frozenRate;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
