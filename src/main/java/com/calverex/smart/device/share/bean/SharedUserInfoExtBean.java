/*
 * A plain Serializable holder whose getters and setters store and return values as given, with no
 * checks and no derived state. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and a changed field set makes earlier serialized copies unreadable.
 */
package com.calverex.smart.device.share.bean;

import java.io.Serializable;

/**
 * A user a device is shared with, as the share list hands it to the share detail: the member id,
 * names and avatar, how long the share is valid (forever, or until endTime in ms) and whether the
 * device offers a permission setting for the user.
 */
public class SharedUserInfoExtBean implements Serializable {

    private long id;
    private String userName;
    private String remarkName;
    private String iconUrl;
    /**
     * Defaults to true, so a bean whose setter is never called reads as a permanent share while
     * endTime stays 0.
     */
    private boolean shareForever = true;
    /**
     * Nothing here checks this value against the current time or against shareForever.
     */
    private long endTime;
    private boolean permissionSetting;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isShareForever() {
        return shareForever;
    }

    public void setShareForever(boolean shareForever) {
        this.shareForever = shareForever;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isPermissionSetting() {
        return permissionSetting;
    }

    public void setPermissionSetting(boolean permissionSetting) {
        this.permissionSetting = permissionSetting;
    }
}
