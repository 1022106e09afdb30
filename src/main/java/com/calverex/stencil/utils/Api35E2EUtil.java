/*
 * Reports whether edge-to-edge drawing is forced. That takes both a device on API 35 or above and
 * an app whose target SDK is 35 or above; a null context gives false.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.os.Build;

/**
 * Android 15 (API 35) draws apps edge to edge when they target it: screens then pad themselves
 * for the system bars.
 */
public final class Api35E2EUtil {
    private Api35E2EUtil() {
    }

    public static boolean forceEdge2Edge(Context context) {
        return context != null && Build.VERSION.SDK_INT >= 35
                && context.getApplicationInfo().targetSdkVersion >= 35;
    }
}
