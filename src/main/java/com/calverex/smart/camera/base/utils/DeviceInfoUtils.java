/*
 * Looks up devices through ThingOSDevice and derives camera facts from their meta.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Device facts the camera screens read.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    /** The device of the home data, or null when it is unknown. */
    public static DeviceBean getDeviceBean(String devId) {
        return ThingOSDevice.getDeviceBean(devId);
    }

    /** A camera channel of a network video recorder: its meta "parentType" is "nvr". */
    public static boolean isNvrSubDevice(String devId) {
        DeviceBean bean = getDeviceBean(devId);
        // A null bean or meta gives false. A missing key becomes the string "null" through
        // String.valueOf, so only an exact "nvr" matches.
        return bean != null && bean.getMeta() != null && "nvr".equals(String.valueOf(bean.getMeta().get("parentType")));
    }
}
