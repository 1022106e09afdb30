/*
 * Supplies a doorbell screen with its device, read from the local device cache, and with the
 * picture of a ring, fetched from the cloud for a device id and message type. requestPicture posts
 * both ids. It then hands the callback either the url and sid from the answer, or the error code
 * and message. onDestroy releases the network helper.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * The doorbell's data: its device, and the picture of the latest ring from the cloud (API
 * "thing.m.ipc.doorbell.picture", answering {"url": ..., "sid": ...}).
 */
public class DoorBellModel implements IDoorBellModel {
    public static final String PICTURE_API = "thing.m.ipc.doorbell.picture";

    private final String devId;
    private final String msgType;
    private final Business business = new Business();

    public DoorBellModel(String devId, String msgType) {
        this.devId = devId;
        this.msgType = msgType;
    }

    @Override
    public DeviceBean getDeviceBean() {
        return ThingOSDevice.getDeviceBean(devId);
    }

    @Override
    public void requestPicture(PictureCallback callback) {
        ApiParams params = new ApiParams(PICTURE_API, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("msgType", msgType);
        business.asyncHashMap(params, Object.class, new Business.ResultListener<Map<String, Object>>() {
            @Override
            public void onFailure(BusinessResponse response, Map<String, Object> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Map<String, Object> result, String apiName) {
                // A null map or a missing key gives null. Other values are turned into text with
                // String.valueOf, so a numeric sid comes back as its digits.
                Object url = result == null ? null : result.get("url");
                Object sid = result == null ? null : result.get("sid");
                callback.onPicture(url == null ? null : String.valueOf(url), sid == null ? null : String.valueOf(sid));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Call this when the screen goes away, so that the network helper is released.
        business.onDestroy();
    }
}
