/*
 * Reads an installed package's label through PackageManager with no lookup flags.
 */
package com.calverex.smart.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts of installed applications.
 */
public class AppUtils {

    /**
     * The label of the installed package, or "" when it is not installed.
     */
    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel gives a CharSequence, and String.valueOf makes it a plain
            // String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught; other exceptions reach the caller.
            return "";
        }
    }
}
