// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Video encoding settings shared by camera and screen streams.
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {
    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_DEFAULT,
        FRAME_RATE_FPS_7,
        FRAME_RATE_FPS_10,
        FRAME_RATE_FPS_15,
        FRAME_RATE_FPS_24,
        FRAME_RATE_FPS_30
    }

    public enum NERtcDegradationPreference {
        DEGRADATION_DEFAULT,
        DEGRADATION_MAINTAIN_FRAMERATE,
        DEGRADATION_MAINTAIN_QUALITY,
        DEGRADATION_BALANCED
    }

    public int videoProfile;
    public NERtcVideoFrameRate frameRate = NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
    public int bitrate;
    public int minBitrate;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
