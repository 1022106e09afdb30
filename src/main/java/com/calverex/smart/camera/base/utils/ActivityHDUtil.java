/*
 * Passes bundle, requestCode and target class unchanged to IntentUtils.startActivity; the private
 * constructor keeps the class static-only.
 */
package com.calverex.smart.camera.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.camera.utils.IntentUtils;

/**
 * Starts a camera screen with the extras of a router call.
 */
public final class ActivityHDUtil {
    private ActivityHDUtil() {
    }

    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<?> cls) {
        IntentUtils.startActivity(context, bundle, requestCode, cls);
    }
}
