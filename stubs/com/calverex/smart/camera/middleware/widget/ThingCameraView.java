// Stand-in for the vendor camera SDK (no registry serves it): the view that holds a camera's render
// surface (a Monitor), created on request and handed to the callback, with the zoom and panorama settings.
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;

public class ThingCameraView extends FrameLayout {
    private AbsVideoViewCallback callback;
    private OnRenderZoomListener zoomListener;
    private Monitor monitor;
    private float scale = 1f;
    private float maxScale = 1f;
    private int rotateAngle;
    private boolean autoRotation;
    private boolean resumed;

    public ThingCameraView(Context context) {
        super(context);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /** Creates the render surface for an SDK provider. */
    public void createVideoView(int sdkProvider) {
        create();
    }

    /** Creates the render surface for a device. */
    public void createVideoView(String devId) {
        create();
    }

    private void create() {
        if (monitor != null) {
            removeView(monitor);
        }
        monitor = new Monitor(getContext());
        addView(monitor, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        monitor.setOnClickListener(v -> {
            if (callback != null) {
                callback.videoViewClick();
            }
        });
        if (callback != null) {
            callback.onCreated(monitor);
        }
    }

    public Object createdView() {
        return monitor;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setZoomListener(OnRenderZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setExactScaleFactor(float scale) {
        this.scale = Math.max(1f, Math.min(scale, Math.max(1f, maxScale)));
    }

    public void setMaxScaleFactor(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getScale() {
        return scale;
    }

    public void setEapilViewTemple(String devId, int template) {
    }

    public void setEapilViewMode(int mode) {
    }

    public void setEapilRenderType(int type) {
    }

    public void setRotateAngle(int angle) {
        this.rotateAngle = angle;
    }

    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }
}
