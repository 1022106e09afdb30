/*
 * Shows toasts for the camera screens, and every method first drops a null context. The plain
 * forms all end in a short Toast.makeText. The longer forms choose long or short from a 0/1 flag
 * and turn gravity 0 into bottom. The form with an icon builds its own centred text view and draws
 * the icon above the text.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the camera screens.
 */
public final class CameraToastUtil {
    private CameraToastUtil() {
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) {
            // Resolves the string resource and hands the text to the text form, which makes the
            // same null check.
            shortToast(context, context.getString(resId));
        }
    }

    public static void shortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, resId);
    }

    public static void showToast(Context context, String text) {
        shortToast(context, text);
    }

    /**
     * duration: 0 short, 1 long; gravity: a Gravity value (17 is the centre).
     */
    public static void showToast(Context context, String text, int duration, int gravity) {
        if (context == null) {
            return;
        }
        // Any duration other than 1, for example 2, gives a short toast.
        Toast toast = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Gravity 0 is replaced by bottom, and the offsets are always 0 in this form.
        toast.setGravity(gravity == 0 ? Gravity.BOTTOM : gravity, 0, 0);
        toast.show();
    }

    /**
     * A toast with an icon above its text; duration: 0 short, 1 long; gravity and offsets place it.
     */
    public static void showToast(Context context, String text, android.graphics.drawable.Drawable icon, int duration,
                                 int gravity, int offX, int offY) {
        if (context == null) {
            return;
        }
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (icon != null) {
            // The bounds have to be set here because setCompoundDrawables draws with the
            // drawable's current bounds; the intrinsic size is used.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The icon goes in the top slot, so it appears above the text.
            view.setCompoundDrawables(null, icon, null, null);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity == 0 ? Gravity.BOTTOM : gravity, offX, offY);
        toast.show();
    }
}
