/*
 * Static, stateless helper that writes one error line under the tag PushException.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;

/**
 * Records push center failures; no analytics service is part of this build, so they go to the log.
 */
public class PushExceptionStatHelper {

    private static final String TAG = "PushException";

    public static void statException(String errorCode, String message, Map<String, Object> extra) {
        // For example, code E1, message boom and a null map give "E1 boom"; a non-null map adds a
        // space and its toString.
        L.e(TAG, errorCode + " " + message + (extra == null ? "" : " " + extra));
    }
}
