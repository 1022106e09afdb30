/*
 * Two fields: a flag for all devices and an array of device ids; devIds stays null until it is
 * set.
 */
package com.calverex.smart.message.base.bean;

/**
 * Device scope of a do-not-disturb period, sent as JSON: all devices, or the listed ids.
 */
public class NodisturbSelectDevicesBean {
    private boolean allDevIds;
    private String[] devIds;

    public boolean isAllDevIds() {
        return allDevIds;
    }

    public void setAllDevIds(boolean allDevIds) {
        this.allDevIds = allDevIds;
    }

    public String[] getDevIds() {
        return devIds;
    }

    public void setDevIds(String[] devIds) {
        this.devIds = devIds;
    }
}
