package com.calverex.smart.uispecs.component.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short message toast.
 */
public final class ThingToast {
    private ThingToast() {
    }

    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
