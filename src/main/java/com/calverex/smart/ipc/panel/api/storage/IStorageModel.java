/*
 * The tabs report into these setters, and the two isShowMore queries answer for the panel's menu.
 * The setters are split by tab (cloud or SD card) and by permission (watch or control).
 * setPlaybackRightMenuItemStatus mirrors the playback presenter's isSupportRecordSet,
 * isSupportDeleteByDay and isSupportDownload.
 */
package com.calverex.smart.ipc.panel.api.storage;

/**
 * What the storage panel knows of its tabs: which storages the device has, the permissions each
 * tab reported, and so whether the top-right menu of a tab has anything to offer.
 */
public interface IStorageModel {
    boolean isSupportCloudStorage(String devId);

    boolean isSupportSdcardStorage(String devId);

    void setShowMorOfCloud(boolean show);

    void setShowMorOfPlayback(boolean show);

    void setHasCloudWatchPermission(boolean has);

    void setHasSdcardWatchPermission(boolean has);

    void setHasCloudControlPermission(boolean has);

    void setHasSdcardControlPermission(boolean has);

    /** The SD-card menu's items: record settings, delete by day, download. */
    void setPlaybackRightMenuItemStatus(boolean recordSet, boolean deleteByDay, boolean download);

    void setHasNoSdcard(boolean noSdcard);

    boolean isShowMoreForCloud();

    boolean isShowMoreForPlayback();
}
