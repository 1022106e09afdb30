// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// A view that the engine renders video into.
package com.netease.lava.api;

public interface IVideoRender {
    enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    void setScalingType(ScalingType scalingType);

    void setMirror(boolean mirror);

    void clearImage();
}
