// Stand-in for the vendor camera SDK (no registry serves it): the connect and preview state of a camera.
package com.calverex.smart.android.camera.sdk.bean;

public class CameraStatus {
    private final boolean connected;
    private final boolean doingConnect;
    private final boolean preview;
    private final boolean requestPreview;

    public CameraStatus(boolean connected, boolean doingConnect, boolean preview, boolean requestPreview) {
        this.connected = connected;
        this.doingConnect = doingConnect;
        this.preview = preview;
        this.requestPreview = requestPreview;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDoingConnect() {
        return doingConnect;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isRequestPreview() {
        return requestPreview;
    }
}
