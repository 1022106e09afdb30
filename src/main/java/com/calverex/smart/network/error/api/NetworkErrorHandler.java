/*
 * Shows a short toast for a failed request, preferring the message to the error code, and does
 * nothing without a context or any text.
 */
package com.calverex.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a failed request to the user: the cloud's message, else its error code.
 */
public class NetworkErrorHandler {

    public static void showErrorTip(Context context, String errorCode, String errorMsg) {
        if (context == null) {
            return;
        }
        // An empty or null message falls back to the code; with both empty, no toast appears.
        String text = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
