package com.calverex.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void shortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) {
            shortToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        shortToast(context, text);
    }
}
