package com.calverex.smart.android.common.utils;

import android.util.Log;

/**
 * The app's log: android.util.Log with a switch; null messages are logged as "null".
 */
public final class L {
    private static boolean sLogOn = true;

    private L() {
    }

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void v(String tag, String msg) {
        if (sLogOn) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLogOn) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLogOn) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLogOn) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sLogOn) Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        if (sLogOn) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLogOn) Log.e(tag, String.valueOf(msg), t);
    }
}
