// Stand-in for the vendor BLE SDK's Wi-Fi network seen by a device being paired (filled from the stand-in cloud's data).
package com.calverex.smart.android.ble.api;

public class WiFiInfo {
    private String ssid;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
