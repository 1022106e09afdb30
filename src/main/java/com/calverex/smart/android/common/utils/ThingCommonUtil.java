/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 is 27.5, and adding 0.5
 * truncates to 28.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ThingCommonUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
