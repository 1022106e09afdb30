package com.calverex.smart.camera.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

/**
 * Flags of the camera screens kept on the phone (e.g. that a permission guide was shown).
 */
public final class SharedPreferencesUtil {
    private static final String FILE = "camera_ui_flags";

    private SharedPreferencesUtil() {
    }

    public static boolean get(String key) {
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
