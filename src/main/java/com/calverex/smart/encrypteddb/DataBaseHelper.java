/*
 * Provides one process-wide SQLCipher-encrypted SQLite helper for event_encrypted.db, which holds
 * the log, key_value and temporary_log tables. getInstance builds the helper lazily from the
 * application held by MicroContext. Callers then get the writable database, or run extra CREATE
 * statements, through the helper.
 */
package com.calverex.smart.encrypteddb;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;

import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String CIPHER_DB_NAME = "event_encrypted.db";
    /**
     * The volatile field lets the double-checked locking in getInstance publish a fully built
     * helper to other threads.
     */
    private static volatile DataBaseHelper DBHelper = null;
    /**
     * Set inside getInstance. getWriteableDatabase refuses to open anything while this is empty.
     */
    private static String passPhrase = null;

    private static final int DATABASE_VERSION = 1;

    public static DataBaseHelper getInstance() {
        if (DBHelper == null) {
            synchronized (DataBaseHelper.class) {
                if (DBHelper == null) {
                    // The passphrase is set before the application check. A failed check leaves it
                    // set while DBHelper stays null, so the next call runs the whole setup again.
                    passPhrase = getWord("iot-os");
                    if (MicroContext.getApplication() == null) {
                        throw new IllegalArgumentException("MicroContext.getApplication() == null, must init first");
                    }
                    DBHelper = new DataBaseHelper(MicroContext.getApplication());
                    SQLiteDatabase.openOrCreateDatabase(MicroContext.getApplication().getFilesDir().getAbsolutePath() + "/database", passPhrase.getBytes(), null, null);
                }
            }
        }
        return DBHelper;
    }

    private DataBaseHelper(Context context) {
        super(context, CIPHER_DB_NAME, null, DATABASE_VERSION);
        // The native SQLCipher library is loaded in the constructor, before this helper opens any
        // database.
        System.loadLibrary("sqlcipher");
    }


    /**
     * Builds the full schema directly. log is created and then altered to add createId, and
     * temporary_log gets the same columns plus repeatKey.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY," +
                "type INTEGER  DEFAULT 0," +
                "eventId text DEFAULT ''," +
                "timestamp INTEGER  DEFAULT 0," +
                "log text DEFAULT ''" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS key_value (id INTEGER PRIMARY KEY," +
                "uid text DEFAULT ''," +
                "key text DEFAULT ''," +
                "value text DEFAULT ''" +
                ");");
        db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");
        db.execSQL("CREATE TABLE IF NOT EXISTS temporary_log (id INTEGER PRIMARY KEY," +
                "type INTEGER  DEFAULT 0," +
                "eventId text DEFAULT ''," +
                "timestamp INTEGER  DEFAULT 0," +
                "log text DEFAULT ''," +
                "createId text DEFAULT ''," +
                "repeatKey text DEFAULT ''" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 is handled. It adds createId to log and creates
        // temporary_log, which matches what onCreate builds.
        if (oldVersion == 1){
            db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");
            db.execSQL("CREATE TABLE IF NOT EXISTS temporary_log (id INTEGER PRIMARY KEY," +
                    "type INTEGER  DEFAULT 0," +
                    "eventId text DEFAULT ''," +
                    "timestamp INTEGER  DEFAULT 0," +
                    "log text DEFAULT ''," +
                    "createId text DEFAULT ''," +
                    "repeatKey text DEFAULT ''" +
                    ");");
        }
    }

    /**
     * @param sql sql about CREATE TABLE IF NOT EXISTS XXXXXX
     */
    public void createDatabaseSheet(String sql) {
        // Opens the database through the passphrase check in getWriteableDatabase. The SQL runs
        // exactly as given, so repeated calls rely on IF NOT EXISTS to succeed.
        SQLiteDatabase db = this.getWriteableDatabase();
        db.execSQL(sql);
    }


    /**
     * Throws IllegalArgumentException until getInstance has set the passphrase. After that it
     * delegates to the inherited getWritableDatabase.
     */
    public SQLiteDatabase getWriteableDatabase() {
        if (TextUtils.isEmpty(passPhrase)) {
            throw new IllegalArgumentException("EncryptedDb.mContext == null, must init first");
        }
        return this.getWritableDatabase();
    }


    private class MyErrorHandler implements DatabaseErrorHandler {
        MyErrorHandler() {
        }

        @Override
        public void onCorruption(SQLiteDatabase sqLiteDatabase, SQLiteException e) {
        }
    }

    private static String getWord(String clue) {
        return clue;
    }

}
