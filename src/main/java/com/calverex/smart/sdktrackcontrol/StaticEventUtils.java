/*
 * Holds a fixed whitelist of statistics event IDs and reports whether a given ID is on it. The
 * track-control filter calls isAllowed to decide both whether an event may be recorded and whether
 * it is treated as instant. The push-click reporter takes its event ID from the constants here.
 */
package com.calverex.smart.sdktrackcontrol;

import java.util.Arrays;

public class StaticEventUtils {

    /**
     * Event IDs are opaque strings compared by exact, case-sensitive match, so changing any
     * character drops that event from the whitelist and from every place it is reported.
     */
    public static final String EVENT_ID_BANNER_EXPOSED = "thing_BPUuBAwn2iN9s0VZWYNvErXltVikCGeE";
    public static final String EVENT_ID_BANNER_CLICKED = "thing_3YHbLcwNA4CAawp1CjV34MRmfbcwncLc";

    public static final String EVENT_ID_POPUP_EXPOSED = "thing_BA5hk9pda8kHo1lwfWAOYqtS39URWVU4";
    public static final String EVENT_ID_POPUP_CLICKED = "thing_Ce5KUAbosQBVBRiLljgAvljRp1mAy4M1";

    public static final String EVENT_ID_PUSH_CLICKED = "thing_3dcav0kru4mp5r2k7c6c4nxv6uyzq9cb";

    public static final String EVENT_ID_SPLASH_SCREEN_EXPOSED = "thing_bTiYSjzMr7y9rM3dgVzGvI5vUxmOjnY2";
    public static final String EVENT_ID_SPLASH_SCREEN_CLICKED = "thing_kicLNDo1iluSKNrmX3HBioSqOmD1auxW";

    public static final String EVENT_ID_STORE_REVIEW_POPUP_EXPOSED = "thing_3aiyt5g5yf88665am1b5z91l2khd9sgi";
    public static final String EVENT_ID_STORE_REVIEW_POPUP_CLICKED = "thing_jiaqu5dle4ptv9lihfwucleu327c945x";

    public static final String EVENT_ID_MULTI_BUTTON_POPUP_EXPOSED = "ty_rkalcuq65eoba5x7rp96agrnke0qbwcn";
    public static final String EVENT_ID_MULTI_BUTTON_POPUP_CLICKED = "ty_2pczrxvxsmysminsti80eywtvftxt6sc";

    public static final String EVENT_ID_START_ACTIVATING = "bc78b0af622a504d8d1d7dc12bf84f0c";
    public static final String EVENT_ID_ACTIVATING_SUCCEEDED = "3c99d3ab3debaf41d896296b490d2a85";
    public static final String EVENT_ID_ACTIVATING_CANCELLED = "thing_1sjnsf1yol72dxmwj2xsveozqswhpxcs";
    public static final String EVENT_ID_ACTIVATING_FAILED = "f22f53893cedc95aa34844b792f341ba";

    public static final String EVENT_ID_STREAM_PULLING_RATE = "thing_bkvt8nlhqt3xya1fevtv7mfkbejgivie";
    public static final String EVENT_ID_AV_QUALITY_MONITOR = "6f5484a86408e681e932511b52e5ba95";

    /**
     * Only IDs listed here pass isAllowed, so a new event needs both a constant and an entry in
     * this array; the order of entries has no effect on the result.
     */
    private static final String[] eventIds = {
            EVENT_ID_START_ACTIVATING,
            EVENT_ID_ACTIVATING_FAILED,
            EVENT_ID_ACTIVATING_SUCCEEDED,
            EVENT_ID_ACTIVATING_CANCELLED,

            EVENT_ID_BANNER_EXPOSED,
            EVENT_ID_BANNER_CLICKED,

            EVENT_ID_POPUP_EXPOSED,
            EVENT_ID_POPUP_CLICKED,

            EVENT_ID_PUSH_CLICKED,

            EVENT_ID_SPLASH_SCREEN_EXPOSED,
            EVENT_ID_SPLASH_SCREEN_CLICKED,

            EVENT_ID_STORE_REVIEW_POPUP_EXPOSED,
            EVENT_ID_STORE_REVIEW_POPUP_CLICKED,

            EVENT_ID_MULTI_BUTTON_POPUP_EXPOSED,
            EVENT_ID_MULTI_BUTTON_POPUP_CLICKED,

            EVENT_ID_STREAM_PULLING_RATE,
            EVENT_ID_AV_QUALITY_MONITOR

    };

    /**
     * Returns true only when eventId equals one of the 17 listed IDs.
     */
    public static boolean isAllowed(String eventId) {
        // Wraps the array as a list and scans it linearly with equals; a null eventId returns
        // false because the array holds no nulls.
        return Arrays.asList(eventIds).contains(eventId);
    }

}
