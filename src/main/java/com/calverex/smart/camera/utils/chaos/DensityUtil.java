/*
 * Forwards to the uiview DensityUtil of the same simple name, which is why that class is written
 * with its full name.
 */
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;

/**
 * Heights of the system bars, for screens that draw under them.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        return com.calverex.smart.camera.uiview.utils.DensityUtil.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return com.calverex.smart.camera.uiview.utils.DensityUtil.getNavigationBarHeight(context);
    }
}
