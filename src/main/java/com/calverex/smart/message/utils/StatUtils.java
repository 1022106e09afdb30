/*
 * Logs each statistics event under one tag; the single-argument form passes a null extra map.
 */
package com.calverex.smart.message.utils;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;

/**
 * Statistics events of the message screens. No analytics service is part of this build, so an
 * event is only written to the log.
 */
public class StatUtils {

    private static final String TAG = "MessageStat";

    public static void event(String eventId) {
        event(eventId, null);
    }

    public static void event(String eventId, Map<String, String> extra) {
        // With a null map the line is just the event text; otherwise a space and the map's own
        // toString follow.
        L.i(TAG, "event " + eventId + (extra == null ? "" : " " + extra));
    }
}
