// Stand-in for the vendor BLE SDK's listener of a scan.
package com.calverex.smart.android.ble.api;

public interface ThingBleScanResponse {
    void onScanStart();

    void onScanStop(String code);

    void onResult(ScanDeviceBean bean);
}
