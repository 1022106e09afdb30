// Stand-in for the vendor BLE SDK's device manager as the home SDK serves it
// (ThingHomeSdk.getBleManager()).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;

public interface IThingHomeBleManager {
    boolean isBleLocalOnline(String devId);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void startBleOta(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener);

    void stopBleConfig(String uuid);
}
