// Stand-in for the vendor camera SDK (no registry serves it): the connect config of a camera
// (the JSON its config query answers), with the video sizes the camera sends.
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class CameraInfoBean {
    private String id;
    private String password;
    private boolean supportPickup;
    private List<MediaParams> IPCVideoParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSupportPickup() {
        return supportPickup;
    }

    public void setSupportPickup(boolean supportPickup) {
        this.supportPickup = supportPickup;
    }

    public List<MediaParams> getIPCVideoParams() {
        return IPCVideoParams;
    }

    public void setIPCVideoParams(List<MediaParams> params) {
        this.IPCVideoParams = params;
    }

    public static class MediaParams {
        private int width;
        private int height;
        private int frameRate;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }
}
