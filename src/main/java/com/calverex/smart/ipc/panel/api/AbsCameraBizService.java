package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.camera.middleware.cloud.IThingCloudCamera;

/**
 * Camera business objects that panels share: the cloud-storage camera of a device.
 */
public abstract class AbsCameraBizService extends MicroService {
    public abstract IThingCloudCamera createCloudCameraInside(String devId);
}
