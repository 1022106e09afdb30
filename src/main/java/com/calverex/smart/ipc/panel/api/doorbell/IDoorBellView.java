/*
 * Calls the doorbell presenter makes on its screen: show the device, load the ring picture from
 * the cloud or the phone, toggle loading, and close.
 */
package com.calverex.smart.ipc.panel.api.doorbell;

import android.net.Uri;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The doorbell call screen as its presenter sees it.
 */
public interface IDoorBellView {
    void onGetDeviceBean(DeviceBean deviceBean);

    /** An encrypted (sid) or plain picture from the cloud. */
    void loadPicture(String url, String sid);

    /** A picture on the phone. */
    void loadPicture(Uri uriLocal);

    void showLoading();

    void hideLoading();

    void finishActivity();
}
