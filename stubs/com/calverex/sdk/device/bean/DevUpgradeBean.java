// Stand-in for the vendor OTA SDK's firmware state of a member's device (filled from the stand-in cloud's data).
package com.calverex.sdk.device.bean;

public class DevUpgradeBean {
    private String devId;
    private int upgradeStatus;
    private String version;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
