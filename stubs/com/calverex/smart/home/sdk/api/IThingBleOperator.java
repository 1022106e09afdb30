// Stand-in for the vendor BLE SDK's scanner (ThingHomeSdk.getBleOperator()).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;

public interface IThingBleOperator {
    void startLeScan(LeScanSetting setting, ThingBleScanResponse response);

    void stopLeScan();
}
