// Stand-in for the vendor device SDK's handle on one device: data-point commands and listeners.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.Map;

public interface IThingDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void unRegisterDeviceListener();

    /** Sends data points given as a JSON object text ({"dpId": value, ...}). */
    void publishDps(String dps, IResultCallback callback);

    /** Sends data points given as a JSON object text, the way the mode says (the stand-in device takes all alike). */
    void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback);

    /** Sends data points given as a map (dp id -> value). */
    void publishCommands(Map<String, Object> dps, IResultCallback callback);

    /** Asks the device for one data point; the device reports it to the listeners. */
    void getDp(String dpId, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();
}
