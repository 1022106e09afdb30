// Stand-in for the vendor camera task API (no registry serves it): watches the tasks and status of cameras.
package com.calverex.smart.camera.skt.api;

public interface ThingCameraTaskObserver {
    void onCameraStatusUpdate(String devId);

    void onTaskResult(String devId, ThingCameraEvent event, int code, String data);
}
