/*
 * Gates log output behind a static debug flag and forwards it to the Log supplied by
 * AnalysisManager's API provider. Nothing is written until setDebug(true) is called, and calls are
 * skipped silently when the provider returns no Log.
 */
package com.calverex.smart.statsdk.utils;

import com.calverex.smart.statsdk.AnalysisManager;

/**
 * 日志工具
 */
public class LogUtils {

    private static boolean isDebug = false;
    private static final String TAG = "ThingStat-";

    /**
     * 开启debug 日志打印
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Unlike i, d and e, the tag is passed as given, without the "ThingStat-" prefix.
     */
    public static void v(String tag, String message) {
        if (isDebug) {
            final Log log = getLog();
            if (null != log) {
                log.v(tag, message);
            }
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            final Log log = getLog();
            if (null != log) {
                log.i(TAG + tag, message);
            }
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            final Log log = getLog();
            if (null != log) {
                log.d(TAG + tag, message);
            }
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            final Log log = getLog();
            if (null != log) {
                log.e(TAG + tag, message);
            }
        }
    }

    /**
     * Looked up on each call rather than stored, so the provider's current Log is the one used.
     */
    private static Log getLog() {
        return AnalysisManager.getApiProvider().getLog();
    }
}
