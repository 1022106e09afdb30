/*
 * Finds a string resource by its name at run time instead of by R constant, searching only the
 * package of the given context.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Helpers for notifications.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** The id of the app's string resource of that name, 0 when it has none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
