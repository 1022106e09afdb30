/*
 * Thin wrappers over android.util.Log, one per level, that pass the tag unchanged.
 */
package com.calverex.smart.android.common.utils;

import android.util.Log;

/**
 * The app's log: android.util.Log; a null message is logged as "null".
 */
public final class L {
    private L() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Log.e also prints the stack trace of t after the message.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
