/*
 * Every method works on the log table through the one writable database from DataBaseHelper.
 * readLogs turns cursors into LogBeans and also serves temporary_log. db is the path the other
 * table classes use to reach the database.
 */
package com.calverex.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;

import com.calverex.smart.encrypteddb.DataBaseHelper;
import com.calverex.smart.encrypteddb.bean.LogBean;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The log table, on the caller's thread.
 */
public class LogSetSync {

    static final String TABLE = "log";

    public static long insert(LogBean bean) {
        ContentValues values = new ContentValues();
        values.put("createId", bean.getCreateId());
        values.put("timestamp", bean.getT());
        values.put("log", bean.getLog());
        // repeatKey is left out here, unlike in the temporary_log insert.
        return db().insert(TABLE, null, values);
    }

    public static ArrayList<LogBean> findByLimit(int offset, int limit) {
        // Rows come back in id order, so offset 100 with limit 50 gives rows 101 to 150. The
        // arguments are bound limit first to match the order of the placeholders.
        Cursor cursor = db().rawQuery("SELECT id, createId, timestamp, log FROM log ORDER BY id LIMIT ? OFFSET ?",
                new Object[]{limit, offset});
        return readLogs(cursor);
    }

    public static long findCount() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM log", new Object[0]);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int deleteList(List<LogBean> beans) {
        int deleted = 0;
        for (LogBean bean : beans) {
            // Each bean gets its own delete statement, and the sum counts only rows that actually
            // existed.
            deleted += db().delete(TABLE, "id = ?", new Object[]{bean.getId()});
        }
        return deleted;
    }

    public static long deleteAll() {
        // A null where clause deletes every row.
        return db().delete(TABLE, null, null);
    }

    static ArrayList<LogBean> readLogs(Cursor cursor) {
        ArrayList<LogBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                LogBean bean = new LogBean();
                bean.setId(cursor.getLong(0));
                bean.setCreateId(cursor.getString(1));
                bean.setT(cursor.getLong(2));
                bean.setLog(cursor.getString(3));
                // A fifth column exists only when the query selects it, as the temporary_log read
                // does; otherwise repeatKey stays null.
                if (cursor.getColumnCount() > 4) {
                    bean.setRepeatKey(cursor.getString(4));
                }
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    static SQLiteDatabase db() {
        return DataBaseHelper.getInstance().getWriteableDatabase();
    }
}
