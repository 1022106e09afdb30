/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BleConnectStatusListenerWithUuid;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingBleManager {
    void connectBleDevice(List<BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListenerWithUuid listener);

    void unregisterDeviceConnectStatus(String devId, BleConnectStatusListenerWithUuid listener);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback);
}
