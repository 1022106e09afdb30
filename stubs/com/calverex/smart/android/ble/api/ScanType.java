// Stand-in for the vendor BLE SDK's kinds of devices a scan looks for.
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE,
    MESH,
    SIG_MESH,
    BEACON
}
