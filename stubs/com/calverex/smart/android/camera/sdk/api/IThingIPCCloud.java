// Stand-in for the vendor camera SDK (no registry serves it): what the camera SDK knows of a
// camera's cloud storage.
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCCloud {
    /** Whether the camera can store recordings in the cloud (the stand-in camera's supportCloudStorage). */
    boolean isSupportCloudStorage(String devId);
}
