/*
 * Stores the status as a boolean preference under one key. PushStatusModel reads it back when the
 * push service cannot answer.
 */
package com.calverex.smart.message.base.utils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/**
 * The app-wide push switch as last set: 1 open, 0 closed.
 */
public class PushStatusUtils {

    private static final String KEY = "push_status";

    public static void updateLocalPushStatus(int status) {
        // Any status other than 1 is stored as closed.
        PreferencesUtil.set(KEY, status == 1);
    }

    public static boolean isLocalPushOpen() {
        // A status that was never stored reads as open.
        return PreferencesUtil.getBoolean(KEY, true);
    }
}
