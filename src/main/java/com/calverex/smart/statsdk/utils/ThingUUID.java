/*
 * Creates ids as random UUIDs without dashes, which gives 32 hex characters.
 */
package com.calverex.smart.statsdk.utils;

import java.util.UUID;

/**
 * Event ids.
 */
public class ThingUUID {

    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
