/*
 * Relays device, group and mesh add and remove events to a uni-app JavaScript callback, each as a
 * Result with true, the event name and the raw id. The callback is kept alive across calls, so one
 * registration receives every event. onDestroy nulls it, so later events are silently ignored.
 */
package com.pelrevex.plugin.tuya;

import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class MyTuyaHomeStatusListener implements IThingHomeStatusListener {

    protected UniJSCallback callback;

    public MyTuyaHomeStatusListener(UniJSCallback callback) {
        this.callback = callback;
    }

    public void onDestroy() {
        this.callback = null;
    }

    @Override
    public void onDeviceAdded(String devId) {
        if (callback == null) return;
        // Device and mesh ids are strings and group ids are longs; both go out unwrapped.
        callback.invokeAndKeepAlive(new Result<>(true, "onDeviceAdded", devId));
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onDeviceRemoved", devId));
    }

    @Override
    public void onGroupAdded(long groupId) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onGroupAdded", groupId));
    }

    @Override
    public void onGroupRemoved(long groupId) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onGroupRemoved", groupId));
    }

    @Override
    public void onMeshAdded(String meshId) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onMeshAdded", meshId));
    }
}
