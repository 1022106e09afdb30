/*
 * Each getter returns the default when the bundle is null, the key is missing, or the value cannot
 * be read as the wanted type. Otherwise it converts a value of the right kind directly or parses
 * it from a string.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.utils;

import android.os.Bundle;

/**
 * Reads launch extras that may come as their type or as text (router targets pass strings).
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    public static int getIntFromBundle(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        // Any Number is accepted and narrowed by intValue(), so a Long is cut to 32 bits and a
        // Double such as 2.9 becomes 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are allowed, so " 12 " gives 12; "12a" or an empty string
                // falls back to the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanFromBundle(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Only true/false in any letter case and "1"/"0" are understood; anything else, such
            // as "yes", gives the default.
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }
}
