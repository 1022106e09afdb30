// Stand-in for the vendor BLE SDK's listener of a device's connection state.
package com.calverex.smart.android.ble.api;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String state);
}
