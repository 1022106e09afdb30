// Stand-in for the vendor Wi-Fi backup SDK's result of a network switch (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class SwitchWifiResultBean {
    private boolean success;
    private String ssid;
    private String hash;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
}
