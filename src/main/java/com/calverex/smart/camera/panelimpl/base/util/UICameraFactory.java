package com.calverex.smart.camera.panelimpl.base.util;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

/**
 * Makes the P2P camera object of a device for the camera screens.
 */
public final class UICameraFactory {
    private UICameraFactory() {
    }

    /**
     * Null for a device the app cannot play: no device (provider below 0), or the old TUTK P2P SDK.
     */
    public static IThingSmartCameraP2P<Object> createCameraP2P(int sdkProvider, String devId) {
        if (sdkProvider < 0 || sdkProvider == CameraConstant.SDK_PROVIDER_TUTK) {
            return null;
        }
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        return core == null ? null : core.createCameraP2P(devId);
    }
}
