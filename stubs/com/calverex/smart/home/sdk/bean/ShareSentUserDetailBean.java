// Stand-in for the vendor sharing SDK's details of a user the app shares with (filled from the stand-in cloud's data).
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class ShareSentUserDetailBean {
    private String name;
    private String remarkName;
    private String mobile;
    private boolean autoSharing;
    private List<DeviceBean> devices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isAutoSharing() {
        return autoSharing;
    }

    public void setAutoSharing(boolean autoSharing) {
        this.autoSharing = autoSharing;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }
}
