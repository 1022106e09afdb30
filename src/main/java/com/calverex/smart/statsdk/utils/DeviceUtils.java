/*
 * Reads the app's version name from the package manager.
 */
package com.calverex.smart.statsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App facts of this device.
 */
public class DeviceUtils {

    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no version name, or one that cannot be found, yields "" rather than
            // null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
