/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android): its native library is built
 * for Android only and cannot load in the JVM. Called members only.
 */
package net.zetetic.database;

import android.database.sqlite.SQLiteException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public interface DatabaseErrorHandler {

    void onCorruption(SQLiteDatabase db, SQLiteException e);
}
