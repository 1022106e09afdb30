// Stand-in for the vendor Wi-Fi backup SDK's network a device is on (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean {
    private String ssid;
    private String hash;
    private int signal;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
