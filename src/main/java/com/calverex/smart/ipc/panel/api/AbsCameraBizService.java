/*
 * Declares the camera business service that another module registers, through which a camera
 * obtains its cloud-side helper. The helper asks the cloud for the cloud-storage purchase
 * configuration and delivers the JSON answer to a listener.
 */
package com.calverex.smart.ipc.panel.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

/**
 * Camera business of the app (cloud storage purchase): the camera module registers it.
 */
public abstract class AbsCameraBizService extends MicroService {

    /** The cloud side of one camera. */
    public abstract ICloudCameraInside createCloudCameraInside(String devId);

    /**
     * One helper per device id, created by createCloudCameraInside; the result comes
     * asynchronously through the listener rather than as a return value.
     */
    public interface ICloudCameraInside {
        /**
         * Asks the cloud for the page where the cloud storage of the camera is bought; the answer
         * holds the page's url.
         */
        void getCloudStorageUrlConfig(boolean isNewUI, String homeId, String devId, String rtId, String lang,
                                      Business.ResultListener<JSONObject> listener);
    }
}
