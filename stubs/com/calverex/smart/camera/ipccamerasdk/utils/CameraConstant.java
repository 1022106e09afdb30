// Stand-in for the vendor camera SDK (no registry serves it): which P2P SDK a camera uses.
package com.calverex.smart.camera.ipccamerasdk.utils;

import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class CameraConstant {
    /** The P2P SDK of the old TUTK cameras, which this app no longer plays. */
    public static final int SDK_PROVIDER_TUTK = 1;
    public static final int SDK_PROVIDER_THING = 2;

    private CameraConstant() {
    }

    /** The P2P SDK the camera reports (the stand-in camera's sdkProvider); -1 without a device. */
    public static int getSdkProvider(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getDevId() == null) {
            return -1;
        }
        return StandInCameras.device(deviceBean.getDevId()).sdkProvider;
    }
}
