/*
 * Reads and writes boolean flags in a private preferences file. An instance uses the file named by
 * its caller, while the static get and set always use camera_ui_flags. The file is opened on every
 * access, from the stored application context or, when none was given, from MicroContext's
 * application.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

/**
 * Flags of the camera screens kept on the phone (e.g. that a permission guide was shown).
 */
public final class SharedPreferencesUtil {
    private static final String FILE = "camera_ui_flags";

    private final Context context;
    private final String name;

    private SharedPreferencesUtil() {
        this(null, FILE);
    }

    /** Values of one named preferences file of the camera screens. */
    public SharedPreferencesUtil(Context context, String name) {
        // Only the application context is kept, never the activity passed in, so an instance
        // cannot hold a screen alive.
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    private android.content.SharedPreferences prefs() {
        Context ctx = context != null ? context : MicroContext.getApplication();
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean get(String key) {
        // A key that was never set reads as false.
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
