/*
 * Every value is stored as text through String.valueOf and parsed back on read, on the caller's
 * thread, through LogSetSync's database.
 */
package com.calverex.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The key_value table; global keys are stored with an empty uid.
 */
public class KeyAssignmentsSetSync {

    private static final String TABLE = "key_value";
    private static final String GLOBAL_UID = "";

    public static String getStringGlobal(String key, String defValue) {
        String value = get(key);
        // A missing row, or a NULL value, gives defValue.
        return value == null ? defValue : value;
    }

    public static boolean getBooleanGlobal(String key, boolean defValue) {
        String value = get(key);
        // Any stored text except "true" (case ignored) reads as false, not as defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static synchronized void putGlobal(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("uid", GLOBAL_UID);
        values.put("key", key);
        values.put("value", String.valueOf(value));
        // The code updates first and inserts only when no row matched, so repeated puts keep one
        // row per key. synchronized stops two puts from both inserting.
        if (LogSetSync.db().update(TABLE, values, "uid = ? AND key = ?", new Object[]{GLOBAL_UID, key}) == 0) {
            LogSetSync.db().insert(TABLE, null, values);
        }
    }

    private static String get(String key) {
        Cursor cursor = LogSetSync.db().rawQuery("SELECT value FROM key_value WHERE uid = ? AND key = ?",
                new Object[]{GLOBAL_UID, key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
