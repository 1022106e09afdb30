/*
 * Converts between dp and pixels using the application's display metrics, and reads the system bar
 * heights and the screen size from a given context; every result is a whole number of pixels or
 * dp.
 */
package com.calverex.smart.camera.uiview.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.calverex.smart.api.MicroContext;

/**
 * Sizes of the camera screens: dp to pixels, the system bars, the usable area.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    private static DisplayMetrics metrics() {
        return MicroContext.getApplication().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole pixel:
        // 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so a missing bar reads
        // as height 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    /** Width and height of the screen in pixels. */
    public static int[] getAreaSize(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }
}
