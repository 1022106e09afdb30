// Stand-in for the vendor camera SDK (no registry serves it): what the camera SDK knows of a
// camera's cloud storage.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.StandInCloudCamera;

public interface IThingIPCCloud {
    /** Whether the camera can store recordings in the cloud (the stand-in camera's supportCloudStorage). */
    boolean isSupportCloudStorage(String devId);

    /** The cloud-storage camera of devId (the stand-in cloud's StandInCloudCamera). */
    default IThingCloudCamera createCloudCamera(String devId) {
        return new StandInCloudCamera(devId);
    }
}
