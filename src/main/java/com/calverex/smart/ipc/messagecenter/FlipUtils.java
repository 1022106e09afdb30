package com.calverex.smart.ipc.messagecenter;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * How a camera's pictures are turned: the camera reports a turned-over picture in its data point
 * "basic_flip" (true: 180 degrees).
 */
public final class FlipUtils {
    public static final String DP_FLIP = "basic_flip";

    private FlipUtils() {
    }

    public static CameraFlipMode getDeviceFlipType(String devId) {
        DeviceBean bean = devId == null ? null : ThingOSDevice.getDeviceBean(devId);
        Map<String, Object> dps = bean == null ? null : bean.getDps();
        Object flip = dps == null ? null : dps.get(DP_FLIP);
        return Boolean.parseBoolean(String.valueOf(flip)) ? CameraFlipMode.ROTATE180 : CameraFlipMode.CLOSE;
    }
}
