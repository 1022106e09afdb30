/*
 * Writes rows with a repeatKey, counts them per key, and later takes all rows of a key out at once
 * through the shared database.
 */
package com.calverex.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;

import com.calverex.smart.encrypteddb.bean.LogBean;

import java.util.List;

/**
 * The temporary_log table, on the caller's thread.
 */
public class TemporaryLogSetSync {

    private static final String TABLE = "temporary_log";

    public static long insert(LogBean bean) {
        ContentValues values = new ContentValues();
        values.put("createId", bean.getCreateId());
        values.put("timestamp", bean.getT());
        values.put("log", bean.getLog());
        values.put("repeatKey", bean.getRepeatKey());
        return LogSetSync.db().insert(TABLE, null, values);
    }

    public static long findCountByRepeatKey(String repeatKey) {
        Cursor cursor = LogSetSync.db().rawQuery("SELECT COUNT(*) FROM temporary_log WHERE repeatKey = ?",
                new Object[]{repeatKey});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the rows of the key and hands them back.
     */
    public static synchronized List<LogBean> deleteByRepeatKey(String repeatKey) {
        Cursor cursor = LogSetSync.db().rawQuery(
                "SELECT id, createId, timestamp, log, repeatKey FROM temporary_log WHERE repeatKey = ? ORDER BY id",
                new Object[]{repeatKey});
        // The rows are read before the delete so they can be returned, in insertion order by id.
        List<LogBean> beans = LogSetSync.readLogs(cursor);
        // synchronized stops two calls with the same key from both reading the rows before either
        // one deletes them.
        LogSetSync.db().delete(TABLE, "repeatKey = ?", new Object[]{repeatKey});
        return beans;
    }
}
