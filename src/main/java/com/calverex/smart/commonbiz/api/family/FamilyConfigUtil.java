/*
 * Reads feature switches from the app's pack configuration.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * Family features that the app's pack configuration turns on.
 */
public class FamilyConfigUtil {

    /** Whether the app manages several homes (texts then say "home", else "device"). */
    public static boolean isSupportHomeManager() {
        // When the pack configuration lacks this key, home management counts as supported.
        return PackConfig.getBoolean("is_support_home_manager", true);
    }
}
