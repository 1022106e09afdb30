package com.calverex.smart.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One modal loading indicator at a time, with an optional text.
 */
public class ProgressUtil {

    private static Dialog sDialog;

    public static void showLoading(Context context, int textRes) {
        showLoading(context, context.getString(textRes));
    }

    public static synchronized void showLoading(Context context, String text) {
        hideLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(text)) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            content.addView(label);
        }
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        sDialog = dialog;
    }

    public static synchronized void hideLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of the page has gone already
                }
            }
            sDialog = null;
        }
    }

    public static synchronized boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }
}
