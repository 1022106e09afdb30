/*
 * Holds flags that the host sets through the setters and combines them in the two isShowMore
 * queries. The two isSupport queries ask the camera SDK and the device's data points at call time
 * and keep no state. The flags start permissive for the cloud tab, so its menu shows until the
 * host turns something off. The playback menu stays hidden until at least one item is set.
 */
package com.calverex.smart.camera.panelimpl.storage;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.ipc.panel.api.storage.IStorageModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The storage panel's facts: the cloud tab when the camera SDK says the camera can store in the
 * cloud, the SD-card tab when the device reports its SD card (data point "sd_status"). A tab's
 * menu shows when the host allows it and the tab may act: the cloud tab with control permission,
 * the SD-card tab with watch permission, a card and at least one item.
 */
public class StorageModel implements IStorageModel {
    public static final String DP_SD_STATUS = "sd_status";

    /**
     * Show switches and permissions default to true, so nothing is hidden before the host sets
     * them.
     */
    private boolean showMoreOfCloud = true;
    private boolean showMoreOfPlayback = true;
    private boolean cloudWatch = true;
    private boolean sdcardWatch = true;
    private boolean cloudControl = true;
    private boolean sdcardControl = true;
    /**
     * Menu items and the no-card flag default to false.
     */
    private boolean recordSet;
    private boolean deleteByDay;
    private boolean download;
    private boolean noSdcard;

    @Override
    public boolean isSupportCloudStorage(String devId) {
        IThingIPCCloud cloud = ThingIPCSdk.getCloud();
        // With no cloud service from the SDK, the answer is false.
        return cloud != null && cloud.isSupportCloudStorage(devId);
    }

    @Override
    public boolean isSupportSdcardStorage(String devId) {
        DeviceBean bean = ThingOSDevice.getDeviceBean(devId);
        // Only the presence of the key counts; its value is never read.
        return bean != null && bean.getDps() != null && bean.getDps().containsKey(DP_SD_STATUS);
    }

    @Override
    public void setShowMorOfCloud(boolean show) {
        showMoreOfCloud = show;
    }

    @Override
    public void setShowMorOfPlayback(boolean show) {
        showMoreOfPlayback = show;
    }

    @Override
    public void setHasCloudWatchPermission(boolean has) {
        cloudWatch = has;
    }

    @Override
    public void setHasSdcardWatchPermission(boolean has) {
        sdcardWatch = has;
    }

    @Override
    public void setHasCloudControlPermission(boolean has) {
        cloudControl = has;
    }

    @Override
    public void setHasSdcardControlPermission(boolean has) {
        sdcardControl = has;
    }

    @Override
    public void setPlaybackRightMenuItemStatus(boolean recordSet, boolean deleteByDay, boolean download) {
        this.recordSet = recordSet;
        this.deleteByDay = deleteByDay;
        this.download = download;
    }

    @Override
    public void setHasNoSdcard(boolean noSdcard) {
        this.noSdcard = noSdcard;
    }

    @Override
    public boolean isShowMoreForCloud() {
        return showMoreOfCloud && cloudWatch && cloudControl;
    }

    @Override
    public boolean isShowMoreForPlayback() {
        // Recording settings need only watch permission; delete-by-day and download also need
        // control permission. Example: recordSet=false and deleteByDay=true with
        // sdcardControl=false gives false. Setting recordSet=true gives true, as long as there is
        // a card and watch permission.
        return showMoreOfPlayback && sdcardWatch && !noSdcard
                && (recordSet || (sdcardControl && (deleteByDay || download)));
    }
}
