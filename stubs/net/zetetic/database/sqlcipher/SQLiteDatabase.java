/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android): its native library is built
 * for Android only and cannot load in the JVM. The work goes to Android's own SQLite; the
 * passphrase is kept with the handle as given, but Android's SQLite does not encrypt the file.
 * Called members only.
 */
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;

import net.zetetic.database.DatabaseErrorHandler;

public final class SQLiteDatabase {

    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;
    private final byte[] password;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, byte[] password) {
        this.db = db;
        this.password = password;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler) {
        // The cursor factory and error handler are ignored here, unlike SQLCipher, which makes
        // cursors with the factory and calls the handler's onCorruption when it finds the file
        // corrupt.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null), password);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, Object[] whereArgs) {
        return db.update(table, values, whereClause, toStrings(whereArgs));
    }

    public int delete(String table, String whereClause, Object[] whereArgs) {
        return db.delete(table, whereClause, toStrings(whereArgs));
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        return db.rawQuery(sql, toStrings(selectionArgs));
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public String getPath() {
        return db.getPath();
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }
}
