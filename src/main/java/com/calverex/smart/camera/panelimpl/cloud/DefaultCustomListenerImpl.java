/*
 * Implements the storage panel listener with fixed answers, keeping only the device id it was
 * built with. Every query returns a constant, and the cloud-info query answers at once.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;

import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

/**
 * The storage panel's own behaviour when the host gives no custom listener: the default tab titles
 * (null: the panel's strings), the product's abilities decide the tabs, the top-right menu and
 * full-screen are offered, and there is no extra cloud info to show.
 */
public class DefaultCustomListenerImpl implements ICameraStorageCustomListener {
    /**
     * The device id given at construction. None of the listener answers read it; only getDevId
     * hands it back.
     */
    private final String devId;

    public DefaultCustomListenerImpl(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public boolean needsProductAbilityValidation() {
        return true;
    }

    @Override
    public boolean isShowTopRightItem() {
        return true;
    }

    @Override
    public boolean isSupportFullScreen() {
        return true;
    }

    @Override
    public boolean isSupportVerticalFullScreen() {
        return false;
    }

    @Override
    public boolean isOSDMarkCenterPosition() {
        return false;
    }

    @Override
    public boolean isShowAOVLogo() {
        return true;
    }

    @Override
    public boolean isPortraitEventImage() {
        return false;
    }

    @Override
    public int getEventTimeErrorRangeSecond() {
        return 0;
    }

    @Override
    public void queryCloudInfo(QueryCloudInfoCallback callback) {
        // With a null callback nothing happens. Otherwise onSuccess runs on the caller's thread,
        // before queryCloudInfo returns, with a new default-constructed CloudInfo.
        if (callback != null) {
            callback.onSuccess(new CloudInfo());
        }
    }
}
