/*
 * Stores typed values in one fixed private SharedPreferences file of the Application from
 * MicroContext, which must be initialised first. Writes apply in the background, and each getter
 * has a fixed default for a missing key.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * Private key-value store of the signed-in user's settings.
 */
public class ThingSecurityUserSharePreferenceUtil {

    private static final String NAME = "thing_security_user_preferences";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static int getInt(String key) {
        // A missing key reads as -1, so a stored -1 cannot be told from no value.
        return prefs().getInt(key, -1);
    }

    public static Long getLong(String key) {
        // The result is boxed but never null: a missing key reads as 0.
        return prefs().getLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
