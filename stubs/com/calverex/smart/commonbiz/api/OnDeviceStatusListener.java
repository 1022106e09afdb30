/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.api;

public interface OnDeviceStatusListener {
    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dps);

    void onStatusChanged(String devId, boolean online);
}
