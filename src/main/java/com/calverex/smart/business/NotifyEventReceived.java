/*
 * Only logs each event's tag and time at debug level; it keeps no state and returns nothing.
 */
package com.calverex.smart.business;

import com.calverex.smart.android.common.utils.L;

/**
 * Told of every statistics event as it is recorded.
 */
public class NotifyEventReceived {

    private static final String TAG = "NotifyEventReceived";

    public static void notify(String eventTag, long time) {
        L.d(TAG, "event received " + eventTag + " at " + time);
    }
}
