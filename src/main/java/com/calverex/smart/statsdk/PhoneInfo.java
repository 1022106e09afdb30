/*
 * Builds the device fact map attached to events, reading the context and device id through
 * AnalysisManager. Version-level facts are always added; the detailed call adds resource usage,
 * battery and root state.
 */
package com.calverex.smart.statsdk;

import android.content.Context;
import android.os.Build;

import com.calverex.smart.statsdk.utils.DeviceUtils;
import com.calverex.smart.statsdk.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Device facts that go with each event; the detailed form adds memory, disk, battery and root.
 */
class PhoneInfo {

    static Map<String, Object> getInfo(boolean detailed) {
        Map<String, Object> info = new HashMap<>(16);
        // The context may be null; then appVersion and, in detailed mode, battery are left out of
        // the map.
        Context context = AnalysisManager.getContext();
        info.put("platform", "Android");
        info.put("osSystem", Build.VERSION.RELEASE);
        info.put("deviceBrand", Build.BRAND);
        info.put("deviceModel", Build.MODEL);
        info.put("timeZone", TimeZone.getDefault().getID());
        info.put("deviceId", AnalysisManager.getApiProvider().getDeviceId());
        info.put("env", AnalysisManager.getEnv());
        if (context != null) {
            info.put("appVersion", DeviceUtils.getLocalVersionName(context));
        }
        // Memory, disk and root are added whether or not a context is present.
        if (detailed) {
            info.put("memory", PhoneUtils.getMemoryUsage());
            info.put("disk", PhoneUtils.getDiskUsage());
            info.put("root", PhoneUtils.isRoot());
            if (context != null) {
                info.put("battery", PhoneUtils.getBatterManager(context));
            }
        }
        return info;
    }
}
