// Stand-in for the vendor camera task API (no registry serves it): the per-device camera facade.
package com.calverex.smart.camera.skt.api;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;

import java.util.Map;
import java.util.concurrent.Executor;

public interface ISktCamera {
    void dispatchEvent(ThingCameraEvent event, Map<String, Object> params, boolean isAsync, ThingCameraTaskCallback callback);

    void setExecutor(Executor executor);

    void addTaskObserver(ThingCameraTaskObserver observer);

    void removeTaskObserver(ThingCameraTaskObserver observer);

    void addP2PCameraListener(AbsP2pCameraListener listener);

    void removeP2PCameraListener(AbsP2pCameraListener listener);

    void bindCameraView(Object view);

    Object getCameraStatus(ThingCameraStatus key);
}
