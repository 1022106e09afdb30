// Stand-in for the vendor camera SDK (no registry serves it): told when the render view is zoomed.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderZoomListener {
    void onZoomFree(float scale, float savedRealScale);
}
