// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// The view that a video canvas renders into; it keeps its scaling and mirror settings. The
// stand-in engine renders no frames (it has no media), so a snapshot is taken of the view itself.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.netease.lava.api.IVideoRender;

public class NERtcTextureView extends TextureView implements IVideoRender {
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;

    public NERtcTextureView(Context context) {
        super(context);
    }

    /** Inflated from a layout. */
    public NERtcTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /** 0 fit, 1 fill, 2 balanced. */
    public void setScalingType(int scalingType) {
        ScalingType[] types = ScalingType.values();
        this.scalingType = scalingType >= 0 && scalingType < types.length ? types[scalingType] : ScalingType.SCALE_ASPECT_FIT;
    }

    public ScalingType getScalingType() {
        return scalingType;
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    @Override
    public void clearImage() {
        invalidate();
    }
}
