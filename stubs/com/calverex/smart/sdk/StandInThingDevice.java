// Stand-in for the vendor device SDK's handle on one device (IThingDevice): commands go to the
// stand-in device of StandInDevices, which reports them back to the listeners registered here.
package com.calverex.smart.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.home.sdk.StandInSdkCall;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.Map;

public class StandInThingDevice implements IThingDevice {
    private final String devId;
    private IDevListener devListener;
    private IDeviceListener deviceListener;

    public StandInThingDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        devListener = listener;
        if (listener != null) {
            StandInDevices.addListener(devId, listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        if (devListener != null) {
            StandInDevices.removeListener(devId, devListener);
            devListener = null;
        }
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        unRegisterDeviceListener();
        deviceListener = listener;
        if (listener != null) {
            StandInDevices.addListener(devId, listener);
        }
    }

    @Override
    public void unRegisterDeviceListener() {
        if (deviceListener != null) {
            StandInDevices.removeListener(devId, deviceListener);
            deviceListener = null;
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        JSONObject map;
        try {
            map = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError("DPS_INVALID", "data points are not a JSON object: " + dps);
            }
            return;
        }
        if (map == null) {
            if (callback != null) {
                callback.onError("DPS_INVALID", "no data points");
            }
            return;
        }
        StandInDevices.publish(devId, map, callback);
    }

    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void publishCommands(Map<String, Object> dps, IResultCallback callback) {
        StandInDevices.publish(devId, dps, callback);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        StandInDevices.query(devId, dpId, callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        StandInSdkCall.result("sdk.device.rename", StandInSdkCall.post("devId", devId, "name", name), callback);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        StandInSdkCall.result("sdk.device.remove", StandInSdkCall.post("devId", devId), callback);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        StandInSdkCall.result("sdk.device.reset", StandInSdkCall.post("devId", devId), callback);
    }

    /** The signal is the stand-in cloud's answer to "sdk.device.wifi.signal". */
    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
        StandInSdkCall.object("sdk.device.wifi.signal", StandInSdkCall.post("devId", devId), String.class,
                listener::onSignalValueFind, listener::onError);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        unRegisterDeviceListener();
    }
}
