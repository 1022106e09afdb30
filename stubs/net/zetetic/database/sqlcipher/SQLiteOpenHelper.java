/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android): its native library is built
 * for Android only and cannot load in the JVM. Opens the named database in the app's database
 * folder through Android's SQLite and runs onCreate/onUpgrade by the stored version.
 * Called members only.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        java.io.File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), new byte[0], null, null);
        int current = db.getVersion();
        if (current != version) {
            db.db.beginTransaction();
            try {
                if (current == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, current, version);
                }
                db.setVersion(version);
                db.db.setTransactionSuccessful();
            } finally {
                db.db.endTransaction();
            }
        }
        database = db;
        return db;
    }
}
