/*
 * Forwards info, warning and error lines unchanged to android.util.Log under the caller's tag.
 */
package com.netease.nertc;

import android.util.Log;

/**
 * Log of the RTC module.
 */
public class NERtcLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
