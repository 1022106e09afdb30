package com.calverex.smart.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
