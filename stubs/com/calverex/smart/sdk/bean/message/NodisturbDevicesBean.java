// Stand-in for the vendor message SDK's device of the do-not-disturb list (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.bean.message;

public class NodisturbDevicesBean {
    private String devId;
    private String devName;
    private String iconUrl;
    private String roomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
