// Stand-in for the vendor camera task API (no registry serves it): one event on its way to a handler.
package com.calverex.smart.camera.skt.api.msg;

import com.calverex.smart.camera.skt.api.ThingCameraEvent;

import java.util.Map;
import java.util.concurrent.Executor;

public class EventMsg {
    private final String devId;
    private final ThingCameraEvent event;
    private final Map<String, Object> params;
    private final boolean async;
    private final HandleEventResultCallback callback;
    private final ICameraHolder cameraHolder;
    private final Executor executor;

    public EventMsg(String devId, ThingCameraEvent event, Map<String, Object> params, boolean async,
                    HandleEventResultCallback callback, ICameraHolder cameraHolder, Executor executor) {
        this.devId = devId;
        this.event = event;
        this.params = params;
        this.async = async;
        this.callback = callback;
        this.cameraHolder = cameraHolder;
        this.executor = executor;
    }

    public String getDevId() {
        return devId;
    }

    public ThingCameraEvent getEvent() {
        return event;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isAsync() {
        return async;
    }

    public HandleEventResultCallback getCallback() {
        return callback;
    }

    public ICameraHolder getCameraHolder() {
        return cameraHolder;
    }

    public Executor getExecutor() {
        return executor;
    }
}
