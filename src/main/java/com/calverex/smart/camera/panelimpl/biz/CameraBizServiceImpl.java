package com.calverex.smart.camera.panelimpl.biz;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;

/**
 * The camera business service: cloud-storage cameras come from the camera SDK.
 */
public class CameraBizServiceImpl extends AbsCameraBizService {
    @Override
    public ICloudCameraInside createCloudCameraInside(String devId) {
        return ThingIPCSdk.getCloud().createCloudCamera(devId)::getCloudStorageUrlConfig;
    }
}
