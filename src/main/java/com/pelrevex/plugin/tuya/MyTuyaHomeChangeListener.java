/*
 * Forwards home change events to a uni-app JavaScript callback, wrapping each in a Result with
 * success true and the event name, plus the event data where there is any. invokeAndKeepAlive lets
 * the same callback fire once per event for the listener's whole life. After onDestroy clears the
 * callback, every handler returns at once, so later events are dropped instead of reaching a
 * released page.
 */
package com.pelrevex.plugin.tuya;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class MyTuyaHomeChangeListener implements IThingHomeChangeListener {

    protected UniJSCallback callback;

    public MyTuyaHomeChangeListener(UniJSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onHomeAdded(long homeId) {
        if (callback == null) return;
        // Added, removed and invite events send an object keyed homeId, and invite also adds
        // homeName.
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        callback.invokeAndKeepAlive(new Result<>(true, "onHomeAdded", object));
    }

    @Override
    public void onHomeRemoved(long homeId) {
        if (callback == null) return;
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        callback.invokeAndKeepAlive(new Result<>(true, "onHomeRemoved", object));
    }

    @Override
    public void onHomeInvite(long homeId, String homeName) {
        if (callback == null) return;
        JSONObject object = new JSONObject();
        object.put("homeId", homeId);
        object.put("homeName", homeName);
        callback.invokeAndKeepAlive(new Result<>(true, "onHomeInvite", object));
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
        if (callback == null) return;
        // Unlike the other home events, the id is passed directly rather than wrapped in an
        // object.
        callback.invokeAndKeepAlive(new Result<>(true, "onHomeInfoChanged", homeId));
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> list) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onSharedDeviceList", list));
    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {
        if (callback == null) return;
        callback.invokeAndKeepAlive(new Result<>(true, "onSharedGroupList", list));
    }

    @Override
    public void onServerConnectSuccess() {
        if (callback == null) return;
        // No payload; only the event name is sent.
        callback.invokeAndKeepAlive(new Result<>(true, "onServerConnectSuccess"));
    }

    public void onDestroy() {
        callback = null;
    }
}
