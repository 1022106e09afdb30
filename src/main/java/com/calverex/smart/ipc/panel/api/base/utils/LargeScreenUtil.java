/*
 * Static helpers that decide whether the app runs on a tablet and how large a portrait panel may
 * be there.
 */
package com.calverex.smart.ipc.panel.api.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.calverex.smart.api.MicroContext;

/**
 * Large screens: a tablet is a device whose smallest screen side is 600dp or more; its portrait
 * camera panels take a centred upright safe area, three wide to four high, as high as the short side.
 */
public final class LargeScreenUtil {
    private LargeScreenUtil() {
    }

    public static boolean isPad() {
        Context context = MicroContext.getApplication();
        // Before the application context is available the device is treated as a phone.
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** Width and height (pixels) of the panel area on a tablet. */
    public static int[] getPadSafeArea(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Integer maths rounds down: a 1200x1920 screen gives shortSide 1200 and an area of 900 by
        // 1200; a short side of 1001 gives width 3003 / 4 = 750.
        return new int[]{shortSide * 3 / 4, shortSide};
    }
}
