// Stand-in for the vendor BLE SDK's device manager as the home SDK serves it
// (ThingHomeSdk.getBleManager()).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public interface IThingHomeBleManager {
    void connectBleDevice(List<BleConnectBuilder> builders);

    void disconnectBleDevice(List<BleConnectBuilder> builders);

    boolean isBleLocalOnline(String devId);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void startBleOta(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener);

    void stopBleConfig(String uuid);
}
