/*
 * Shared key strings, so every reader and writer of the store uses one spelling.
 */
package com.calverex.smart.apm.sdk.utils;

/**
 * Keys of the start-up monitor in the key_value store.
 */
public class PreferencesUtil {

    public static final String STAT_INSTALL = "stat_install";
    public static final String STAT_VERSION_NAME = "stat_version_name";
}
