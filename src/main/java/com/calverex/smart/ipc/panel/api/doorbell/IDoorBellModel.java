/*
 * Model of the doorbell call screen: gives the device and fetches the ring picture asynchronously
 * through PictureCallback.
 */
package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Where the doorbell call screen gets its data: the doorbell and the picture of the ring.
 */
public interface IDoorBellModel {
    interface PictureCallback {
        /**
         * Either onPicture or onError answers a request.
         */
        void onPicture(String url, String sid);

        void onError(String code, String msg);
    }

    DeviceBean getDeviceBean();

    /** The picture the doorbell took when it was rung (url, and the key of an encrypted picture). */
    void requestPicture(PictureCallback callback);

    void onDestroy();
}
