/*
 * A process-wide key-value store of build switches. load replaces the whole store with a
 * properties file, where every value is a String. put and putAll add or override single entries,
 * and their values may be of any type. Reads fall back to the caller's default when a key is
 * absent. All access goes through synchronized class methods, so threads see whole updates.
 */
package com.calverex.smart.thingpackconfig;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app package's configuration switches (which features this build offers). The start loads the
 * values (see {@link #load}); a key that was not put answers the caller's default.
 */
public final class PackConfig {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private PackConfig() {
    }

    /**
     * Takes the values of the app's pack file (assets/pack_config.properties), or of the file given
     * instead (file not null), in place of those held.
     */
    public static synchronized void load(Context context, String file) {
        Properties values = new Properties();
        // Without a file name, the bundled asset is read; otherwise the given path on disk is
        // read.
        try (InputStream in = file == null ? context.getAssets().open("pack_config.properties") : new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // A read failure throws before the store is cleared, so the old values stay.
            throw new IllegalStateException("cannot read the pack configuration " + (file == null ? "" : file), e);
        }
        // Everything is replaced, including values set earlier with put or putAll.
        VALUES.clear();
        for (String key : values.stringPropertyNames()) {
            VALUES.put(key, values.getProperty(key));
        }
    }

    public static synchronized void put(String key, Object value) {
        VALUES.put(key, value);
    }

    public static synchronized void putAll(Map<String, ?> values) {
        VALUES.putAll(values);
    }

    private static synchronized Object get(String key) {
        return VALUES.get(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object v = get(key);
        // A Boolean is returned as is, and a String is parsed: "TRUE" gives true, while "yes" or
        // "1" give false. Any other type returns the default.
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        Object v = get(key);
        // Any non-null value is turned into text, so a Boolean true gives "true".
        return v == null ? defValue : String.valueOf(v);
    }

    /**
     * A switch fixed for the build; the same store as {@link #getBoolean}.
     */
    public static boolean staticValueBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
