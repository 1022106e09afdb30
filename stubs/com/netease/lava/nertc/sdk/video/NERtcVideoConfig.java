// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Camera video settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig extends NERtcEncodeConfig {
    public enum NERtcVideoMirrorMode {
        VIDEO_MIRROR_MODE_AUTO,
        VIDEO_MIRROR_MODE_ENABLED,
        VIDEO_MIRROR_MODE_DISABLED
    }

    public enum NERtcVideoOutputOrientationMode {
        VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE,
        VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE,
        VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public int width;
    public int height;
    public int videoCropMode;
    public int minFramerate;
    public NERtcDegradationPreference degradationPrefer = NERtcDegradationPreference.DEGRADATION_DEFAULT;
    public NERtcVideoMirrorMode mirrorMode = NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
    public NERtcVideoOutputOrientationMode orientationMode =
            NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
}
