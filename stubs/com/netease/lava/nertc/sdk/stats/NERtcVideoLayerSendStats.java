// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Sending statistics of one local video layer.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoLayerSendStats {
    public int layerType;
    public int capWidth;
    public int capHeight;
    public int width;
    public int height;
    public int sendBitrate;
    public int encoderOutputFrameRate;
    public int captureFrameRate;
    public int targetBitrate;
    public int encoderBitrate;
    public int sentFrameRate;
    public int renderFrameRate;
    public String encoderName;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
