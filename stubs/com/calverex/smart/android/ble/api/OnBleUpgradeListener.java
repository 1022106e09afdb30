// Stand-in for the vendor BLE SDK's listener of a BLE firmware upgrade.
package com.calverex.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String error);
}
