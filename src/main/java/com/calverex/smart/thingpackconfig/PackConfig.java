package com.calverex.smart.thingpackconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app package's configuration switches (which features this build offers). The start puts the
 * values in; a key that was not put answers the caller's default.
 */
public final class PackConfig {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private PackConfig() {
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
        return v == null ? defValue : String.valueOf(v);
    }

    /**
     * A switch fixed for the build; the same store as {@link #getBoolean}.
     */
    public static boolean staticValueBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
