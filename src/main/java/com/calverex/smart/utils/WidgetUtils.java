/*
 * Builds a Dialog in the given theme whose content fills the width and wraps its height, anchored
 * to the bottom of the screen and closed by a touch outside it.
 */
package com.calverex.smart.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds common dialogs.
 */
public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** A dialog with the given content that sits at the bottom of the screen, full width. */
    public static Dialog createBottomDialog(Context context, View content, int themeResId) {
        Dialog dialog = new Dialog(context, themeResId);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        // getWindow can return null; the dialog then keeps the theme's own gravity and width.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The attributes are read, changed and written back, and setAttributes is what applies
            // the new width to the window.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }
}
