/*
 * Reads and writes single values in one private SharedPreferences file of the Application, fetched
 * anew on each call through MicroContext, so MicroContext.init must have run first. Writes use
 * apply, which updates the in-memory copy at once and writes to disk in the background. A second
 * file holds only the per-name keys made by getGlobalPrefrencesKey.
 */
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import java.util.UUID;

/**
 * The app's key-value settings, kept in the Application's SharedPreferences.
 */
public final class PreferencesUtil {
    private static final String PREFS = "thing_preferences";
    private static final String GLOBAL_PREFS = "thing_preferences_global";

    private PreferencesUtil() {
    }

    /**
     * Opens a file by name: PREFS serves all the plain getters and setters, GLOBAL_PREFS only the
     * generated keys.
     */
    private static SharedPreferences prefs(String name) {
        return MicroContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(PREFS);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static Boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * A secret key of the app kept in the global (not per-user) preferences under this name: made
     * at random the first time it is asked for, the same afterwards.
     */
    public static synchronized String getGlobalPrefrencesKey(String name) {
        // The method is synchronized, so two first calls for the same name cannot store two
        // different keys, and apply makes the new key readable at once.
        SharedPreferences global = prefs(GLOBAL_PREFS);
        String key = global.getString(name, null);
        // A stored empty string counts as missing and is replaced.
        if (TextUtils.isEmpty(key)) {
            // A UUID's 36 characters minus its 4 dashes give 32 lower-case hex digits.
            key = UUID.randomUUID().toString().replace("-", "");
            global.edit().putString(name, key).apply();
        }
        return key;
    }
}
