/*
 * Stand-in for the vendor device SDK's device utilities: whether a device is reachable on the
 * local link (LAN or BLE), taken from the stand-in devices.
 */
package com.calverex.sdk.device.utils;

import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class DevUtil {
    private DevUtil() {
    }

    public static boolean isLocalDirectOnline(String devId) {
        DeviceBean bean = devId == null ? null : StandInDevices.device(devId);
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
    }
}
