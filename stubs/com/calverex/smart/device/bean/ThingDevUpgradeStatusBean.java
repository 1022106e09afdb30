// Stand-in for the vendor OTA SDK's upgrade status of a device.
package com.calverex.smart.device.bean;

public class ThingDevUpgradeStatusBean {
    private String devId;
    private int firmwareType;
    private int status;
    private int progress;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
