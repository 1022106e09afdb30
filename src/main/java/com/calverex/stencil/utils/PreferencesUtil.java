/*
 * Reads and writes booleans in one private preferences file, opened through the application that
 * MicroContext gives and fetched anew on each call.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * App-wide (not per user) key-value preferences of the UI stencil.
 */
public class PreferencesUtil {

    private static final String NAME = "stencil_preferences";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value in memory.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
