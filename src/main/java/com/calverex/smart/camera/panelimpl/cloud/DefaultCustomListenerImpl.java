package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;

import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

/**
 * The storage panel as a camera shows it: the panel's own title, full screen in both directions,
 * the OSD in its corner, no cloud notices.
 */
public class DefaultCustomListenerImpl implements ICameraStorageCustomListener {
    private final String devId;

    public DefaultCustomListenerImpl(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public String getTitle(Context context) {
        return "";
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
        return true;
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
        return 1;
    }

    @Override
    public void queryCloudInfo(QueryCloudInfoCallback callback) {
        if (callback != null) {
            CloudInfo info = new CloudInfo();
            info.show = false;
            callback.onSuccess(info);
        }
    }
}
