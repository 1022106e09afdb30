// Stand-in for the vendor camera SDK (no registry serves it): callbacks of ThingCameraView.
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    /** The render view was created; hand it to the P2P camera as its monitor. */
    public void onCreated(Object view) {
    }

    /** The render view was tapped. */
    public void videoViewClick() {
    }

    public void onDestroyed() {
    }
}
