/*
 * Declares the Room database that holds four entity tables at schema version 9. getDatabase opens
 * one database file per user, named after an MD5 of the uid. It registers every migration from 1→2
 * through 8→9, so Room can upgrade an older on-device schema one version at a time. Most
 * migrations only add columns or create tables. 3→4 rebuilds record_file by copying it into a new
 * table, and 7→8 packs three older per-row status columns into one extAttribute value through
 * AttributeBitmap.
 */
package com.calverex.smart.ai.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calverex.smart.ai.db.dao.InjectedAudioFileDao
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.dao.TranslationDao
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.MD5

/**
 * Raising version requires a matching Migration passed to getDatabase. No destructive fallback is
 * configured, so if Room finds no path from the installed version it fails when it opens the
 * database.
 */
@Database(
    entities = [
        RecordFileBean::class,
        AsrInfoBean::class,
        TranslateFileBean::class,
        InjectedAudioFileBean::class,
    ], version = 9
)
/**
 * Room generates the concrete subclass. Each DAO accessor returns a DAO bound to this database
 * instance.
 */
abstract class RecordDatabase : RoomDatabase() {
    abstract fun recordDao(): RecordDao

    abstract fun translationDao(): TranslationDao

    abstract fun injectedAudioFileDao(): InjectedAudioFileDao

    companion object {
        const val TAG = "earphone_enhance_RecordDatabase"

        /**
         * The new source column is nullable and has no default, so rows that already exist read
         * NULL until MIGRATION_6_7 overwrites it.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE record_file ADD COLUMN source INTEGER")
            }
        }

        /**
         * Builds a new RoomDatabase on every call and caches nothing here. Distinct uids map to
         * distinct file names, which keeps each user's records in a separate file. The order of
         * the addMigrations calls is irrelevant, because Room chains migrations by their start and
         * end versions. The MIGRATION_* values declared further down are initialised when the
         * companion object loads, before this function can run.
         */
        fun getDatabase(context: Context, uid: String): RecordDatabase {
            return Room.databaseBuilder(
                context,
                RecordDatabase::class.java,
                "ai_earphone_database_${getUserIdMD5(uid)}"
            ).addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_3_4).addMigrations(
                    MIGRATION_4_5
                ).addMigrations(MIGRATION_5_6).addMigrations(MIGRATION_6_7).addMigrations(
                    MIGRATION_7_8
                ).addMigrations(MIGRATION_8_9).build()
        }

        /**
         * The same uid always hashes to the same string, so a user reopens the same database file
         * on each call.
         */
        fun getUserIdMD5(uid: String): String {
            return MD5.md5(uid);
        }

        /**
         * Existing rows get 0 for transferType and needTranslate and NULL for the four text
         * columns. The three new side tables link to a record through their fileId column, which
         * defaults to 0.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE record_file ADD COLUMN transferType INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE record_file ADD COLUMN needTranslate INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE record_file ADD COLUMN originalLanguage TEXT")
                database.execSQL("ALTER TABLE record_file ADD COLUMN targetLanguage TEXT")
                database.execSQL("ALTER TABLE record_file ADD COLUMN recordId TEXT")
                database.execSQL("ALTER TABLE record_file ADD COLUMN agentId TEXT")
                // These CREATE TABLE statements have no IF NOT EXISTS, so this migration assumes
                // the tables are absent at version 2.
                database.execSQL(
                    """
                    CREATE TABLE record_transfer (
                        id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        fileId INTEGER DEFAULT 0, 
                        text TEXT
                    )
                """.trimIndent()
                )

                database.execSQL(
                    """
                    CREATE TABLE record_summary (
                        id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        fileId INTEGER DEFAULT 0, 
                        text TEXT
                    )
                """.trimIndent()
                )

                database.execSQL(
                    """
                    CREATE TABLE record_asr (
                        id INTEGER PRIMARY KEY AUTOINCREMENT, 
                        fileId INTEGER DEFAULT 0, 
                        deviceId TEXT, 
                        recordId INTEGER, 
                        requestId INTEGER, 
                        beginTime INTEGER DEFAULT 0, 
                        endTime INTEGER DEFAULT 0, 
                        channel INTEGER DEFAULT 0, 
                        text TEXT, 
                        status INTEGER DEFAULT 0
                    )
                """.trimIndent()
                )
            }
        }

        /**
         * SQLite's ALTER TABLE cannot change an existing column's constraints. So the table is
         * recreated with fileId declared INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, filled from
         * the old table, and then swapped in.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `record_file_new` (
                        `fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `uid` TEXT,
                        `directoryId` INTEGER,
                        `deviceUniqueId` TEXT,
                        `name` TEXT,
                        `recordTime` INTEGER,
                        `duration` INTEGER,
                        `recordType` INTEGER,
                        `audioFormat` INTEGER,
                        `deviceId` TEXT,
                        `source` INTEGER,
                        `filePath` TEXT,
                        `wavFilePath` TEXT,
                        `amplitudes` TEXT,
                        `status` INTEGER,
                        `visit` INTEGER,
                        `remove` INTEGER,
                        `storageKey` TEXT,
                        `transfer` INTEGER,
                        `createAt` INTEGER,
                        `updateAt` INTEGER,
                        `removeAt` INTEGER,
                        `transferType` INTEGER DEFAULT 0,
                        `needTranslate` INTEGER DEFAULT 0,
                        `originalLanguage` TEXT,
                        `targetLanguage` TEXT,
                        `recordId` TEXT,
                        `agentId` TEXT
                    )
                    """.trimIndent())
                // The insert and select column lists match position by position. fileId is copied
                // explicitly, so every row keeps its id, and fileId values stored in record_asr,
                // record_transfer and record_summary still point to the same rows.
                database.execSQL("""
                    INSERT INTO `record_file_new` (
                        `fileId`, `uid`, `directoryId`, `deviceUniqueId`, `name`, `recordTime`, `duration`, 
                        `recordType`, `audioFormat`, `deviceId`, `source`, `filePath`, `wavFilePath`, `amplitudes`, 
                        `status`, `visit`, `remove`, `storageKey`, `transfer`, `createAt`, `updateAt`, `removeAt`,
                        `transferType`, `needTranslate`,
                        `originalLanguage`, `targetLanguage`,
                        `recordId`, `agentId`
                    )
                    SELECT 
                        `fileId`, `uid`, `directoryId`, `deviceUniqueId`, `name`, `recordTime`, `duration`, 
                        `recordType`, `audioFormat`, `deviceId`, `source`, `filePath`, `wavFilePath`, `amplitudes`, 
                        `status`, `visit`, `remove`, `storageKey`, `transfer`, `createAt`, `updateAt`, `removeAt`,
                        `transferType`, `needTranslate`,
                        `originalLanguage`, `targetLanguage`,
                        `recordId`, `agentId`
                    FROM `record_file`
                    """.trimIndent())
                // The old table is dropped only after the copy and before the rename, because the
                // rename target name must be free.
                database.execSQL("DROP TABLE `record_file`")
                database.execSQL("ALTER TABLE `record_file_new` RENAME TO `record_file`")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both columns are nullable text with no default, so existing ASR rows read NULL.
                database.execSQL("ALTER TABLE record_asr ADD COLUMN asr TEXT")
                database.execSQL("ALTER TABLE record_asr ADD COLUMN translate TEXT")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given.
                // That is why cloudTranscription carries DEFAULT 0, which every existing row
                // receives.
                database.execSQL("ALTER TABLE record_file ADD COLUMN gid TEXT")
                database.execSQL("ALTER TABLE record_file ADD COLUMN cloudTranscription INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE record_file ADD COLUMN summary INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE record_file ADD COLUMN translateState INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE record_file ADD COLUMN translateFileId INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE record_asr ADD COLUMN businessType INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE record_asr ADD COLUMN ttsPath TEXT")
                // This statement has no WHERE clause, so it sets source to -1 on every record_file
                // row present at upgrade time.
                database.execSQL("UPDATE record_file SET source = -1")
                // Creates the table behind TranslateFileBean. IF NOT EXISTS lets the statement
                // pass if the table is already present.
                val sql = "CREATE TABLE IF NOT EXISTS `translate_file` (\n" +
                        "    `fileId` INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "    `noteFileId` INTEGER,\n" +
                        "    `uid` TEXT,\n" +
                        "    `directoryId` INTEGER,\n" +
                        "    `deviceUniqueId` TEXT,\n" +
                        "    `name` TEXT,\n" +
                        "    `recordTime` INTEGER,\n" +
                        "    `duration` INTEGER,\n" +
                        "    `recordType` INTEGER,\n" +
                        "    `audioFormat` INTEGER,\n" +
                        "    `deviceId` TEXT,\n" +
                        "    `source` INTEGER,\n" +
                        "    `filePath` TEXT,\n" +
                        "    `wavFilePath` TEXT,\n" +
                        "    `amplitudes` TEXT,\n" +
                        "    `visit` INTEGER,\n" +
                        "    `originalLanguage` TEXT,\n" +
                        "    `targetLanguage` TEXT,\n" +
                        "    `originalText` TEXT,\n" +
                        "    `targetText` TEXT,\n" +
                        "    `recordId` TEXT,\n" +
                        "    `agentId` TEXT,\n" +
                        "    `gid` TEXT\n" +
                        ");"
                database.execSQL(sql)
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike the other migrations, this step also rewrites data row by row, so it is
                // delegated to a helper.
                updateExtAttribute(database)
            }
        }

        /**
         * The column add and all row updates share one transaction. endTransaction in finally
         * always runs; if an exception skips setTransactionSuccessful, the whole step is rolled
         * back.
         */
        private fun updateExtAttribute(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                // 新增 64 位 INTEGER 字段，并设置初始值为 0
                db.execSQL("ALTER TABLE record_file ADD COLUMN extAttribute INTEGER NOT NULL DEFAULT 0")

                // Reads the three legacy status columns for every row. MIGRATION_5_6 and
                // MIGRATION_6_7 added these columns, so getColumnIndex finds them.
                val cursor = db.query(
                    """
                        SELECT fileId, cloudTranscription, summary, translateState
                        FROM record_file 
                     """
                )
                while (cursor.moveToNext()) {
                    val fileId = cursor.getLong(cursor.getColumnIndex("fileId"))
                    val cloudTranscription =
                        cursor.getInt(cursor.getColumnIndex("cloudTranscription"))
                    val summary = cursor.getInt(cursor.getColumnIndex("summary"))
                    val translateState = cursor.getInt(cursor.getColumnIndex("translateState"))
                    val bitmap = AttributeBitmap()
                    // Only a cloudTranscription value of exactly 1 maps to transcription state 2;
                    // any other value, including 0 or NULL, gives 0.
                    bitmap.transcriptionState =
                        if (cloudTranscription == 1) 2 else 0
                    // Legacy summary codes 1 to 4 map to the four CommonState values in order; for
                    // example, summary = 3 becomes DEAL_SUCCEED. A NULL column reads as 0 through
                    // getInt and, like any unknown code, falls back to UN_DEAL, the same result as
                    // 1.
                    bitmap.summaryState = when (summary) {
                        1 -> AttributeBitmap.CommonState.UN_DEAL.value
                        2 -> AttributeBitmap.CommonState.DEALING.value
                        3 -> AttributeBitmap.CommonState.DEAL_SUCCEED.value
                        4 -> AttributeBitmap.CommonState.DEAL_FAILED.value
                        else -> AttributeBitmap.CommonState.UN_DEAL.value
                    }
                    // Uses the same 1 to 4 mapping and UN_DEAL fallback as summary. For example,
                    // translateState = 4 becomes DEAL_FAILED.
                    bitmap.translateState = when (translateState) {
                        1 -> AttributeBitmap.CommonState.UN_DEAL.value
                        2 -> AttributeBitmap.CommonState.DEALING.value
                        3 -> AttributeBitmap.CommonState.DEAL_SUCCEED.value
                        4 -> AttributeBitmap.CommonState.DEAL_FAILED.value
                        else -> AttributeBitmap.CommonState.UN_DEAL.value
                    }
                    // The older schema has no ASR status to carry over, so every migrated row
                    // starts at UN_KNOWN.
                    bitmap.asrState = AttributeBitmap.AsrState.UN_KNOWN.value
                    // Writes the packed bitmap value back to the row with the same fileId, one
                    // UPDATE per row read by the cursor.
                    db.execSQL(
                        "UPDATE record_file SET extAttribute = ? WHERE fileId = ?",
                        arrayOf(bitmap.value, fileId)
                    )
                }
                cursor.close()
                // Marks the transaction for commit only after every row has been rewritten.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }


        /**
         * Creates the table behind InjectedAudioFileBean. Rows are keyed by the text column key,
         * and the columns declared NOT NULL (key, fileUri, filePath, timestamp) must always be set
         * on insert.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val sql = "CREATE TABLE IF NOT EXISTS `injected_audio_file` (\n" +
                        "    `key` TEXT NOT NULL PRIMARY KEY,\n" +
                        "    `fileUri` TEXT NOT NULL,\n" +
                        "    `filePath` TEXT NOT NULL,\n" +
                        "    `timestamp` INTEGER NOT NULL,\n" +
                        "    `fileSize` INTEGER,\n" +
                        "    `lastModified` INTEGER,\n" +
                        "    `duration` INTEGER,\n" +
                        "    `sampleRate` INTEGER,\n" +
                        "    `bitrate` INTEGER,\n" +
                        "    `mimeType` TEXT,\n" +
                        "    `channels` INTEGER,\n" +
                        "    `amplitudePath` TEXT,\n" +
                        "    `importFilePath` TEXT,\n" +
                        "    `errorCode` INTEGER,\n" +
                        "    `errorMessage` TEXT\n" +
                        ")"
                database.execSQL(sql)
            }
        }
    }
}
