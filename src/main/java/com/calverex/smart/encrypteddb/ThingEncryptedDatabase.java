/*
 * init must run before getContext is used. It keeps the application context rather than the
 * caller's, stores it first, and then opens the writable database at once.
 */
package com.calverex.smart.encrypteddb;

import android.content.Context;

/**
 * Opens the encrypted event store (tables log, key_value and temporary_log) at start.
 */
public class ThingEncryptedDatabase {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        DataBaseHelper.getInstance().getWriteableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }
}
