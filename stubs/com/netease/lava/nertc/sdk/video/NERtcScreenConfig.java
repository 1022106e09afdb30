// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Screen-share (sub-stream) video settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig extends NERtcEncodeConfig {
    public enum NERtcSubStreamContentPrefer {
        CONTENT_PREFER_MOTION,
        CONTENT_PREFER_DETAILS
    }

    public int minFramerate;
    public NERtcSubStreamContentPrefer contentPrefer = NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
}
