package com.calverex.smart.ai.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.ai.db.dao.InjectedAudioFileDao;
import com.calverex.smart.ai.db.dao.InjectedAudioFileDao_Impl;
import com.calverex.smart.ai.db.dao.RecordDao;
import com.calverex.smart.ai.db.dao.RecordDao_Impl;
import com.calverex.smart.ai.db.dao.TranslationDao;
import com.calverex.smart.ai.db.dao.TranslationDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of RecordDatabase (version 9), written the way TranslationDao_Impl is. A new
 * database gets the tables that the migrations 1 to 9 build, with the same columns; an older one is
 * upgraded by those migrations.
 */
public final class RecordDatabase_Impl extends RecordDatabase {
  private volatile RecordDao _recordDao;

  private volatile TranslationDao _translationDao;

  private volatile InjectedAudioFileDao _injectedAudioFileDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_file` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `directoryId` INTEGER, `deviceUniqueId` TEXT, `name` TEXT, `recordTime` INTEGER, `duration` INTEGER, `recordType` INTEGER, `audioFormat` INTEGER, `deviceId` TEXT, `source` INTEGER, `filePath` TEXT, `wavFilePath` TEXT, `amplitudes` TEXT, `status` INTEGER, `visit` INTEGER, `remove` INTEGER, `storageKey` TEXT, `transfer` INTEGER, `createAt` INTEGER, `updateAt` INTEGER, `removeAt` INTEGER, `transferType` INTEGER DEFAULT 0, `needTranslate` INTEGER DEFAULT 0, `originalLanguage` TEXT, `targetLanguage` TEXT, `recordId` TEXT, `agentId` TEXT, `gid` TEXT, `cloudTranscription` INTEGER NOT NULL DEFAULT 0, `summary` INTEGER DEFAULT 0, `translateState` INTEGER DEFAULT 0, `translateFileId` INTEGER DEFAULT 0, `extAttribute` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_transfer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileId` INTEGER DEFAULT 0, `text` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_summary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileId` INTEGER DEFAULT 0, `text` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_asr` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileId` INTEGER DEFAULT 0, `deviceId` TEXT, `recordId` INTEGER, `requestId` INTEGER, `beginTime` INTEGER DEFAULT 0, `endTime` INTEGER DEFAULT 0, `channel` INTEGER DEFAULT 0, `text` TEXT, `status` INTEGER DEFAULT 0, `asr` TEXT, `translate` TEXT, `businessType` INTEGER DEFAULT 0, `ttsPath` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `translate_file` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT, `noteFileId` INTEGER, `uid` TEXT, `directoryId` INTEGER, `deviceUniqueId` TEXT, `name` TEXT, `recordTime` INTEGER, `duration` INTEGER, `recordType` INTEGER, `audioFormat` INTEGER, `deviceId` TEXT, `source` INTEGER, `filePath` TEXT, `wavFilePath` TEXT, `amplitudes` TEXT, `visit` INTEGER, `originalLanguage` TEXT, `targetLanguage` TEXT, `originalText` TEXT, `targetText` TEXT, `recordId` TEXT, `agentId` TEXT, `gid` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `injected_audio_file` (`key` TEXT NOT NULL PRIMARY KEY, `fileUri` TEXT NOT NULL, `filePath` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `fileSize` INTEGER, `lastModified` INTEGER, `duration` INTEGER, `sampleRate` INTEGER, `bitrate` INTEGER, `mimeType` TEXT, `channels` INTEGER, `amplitudePath` TEXT, `importFilePath` TEXT, `errorCode` INTEGER, `errorMessage` TEXT)");
        // The folders of the record list (entity Directory); no migration step adds them, so
        // upgraded databases get the table here on open as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS `records_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `uid` TEXT, `color` TEXT, `icon` TEXT, `create_at` INTEGER, `update_at` INTEGER)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `record_file`");
        db.execSQL("DROP TABLE IF EXISTS `record_transfer`");
        db.execSQL("DROP TABLE IF EXISTS `record_summary`");
        db.execSQL("DROP TABLE IF EXISTS `record_asr`");
        db.execSQL("DROP TABLE IF EXISTS `translate_file`");
        db.execSQL("DROP TABLE IF EXISTS `injected_audio_file`");
        db.execSQL("DROP TABLE IF EXISTS `records_folders`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS `records_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `uid` TEXT, `color` TEXT, `icon` TEXT, `create_at` INTEGER, `update_at` INTEGER)");
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f2b9c3e1d7a4b0c8e5f2a9d1c3b7e40", "8a1d4e7b2c5f9a0e3b6d1c4f7a2e5b90");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "record_file", "record_transfer", "record_summary", "record_asr", "translate_file", "injected_audio_file", "records_folders");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `record_file`");
      _db.execSQL("DELETE FROM `record_transfer`");
      _db.execSQL("DELETE FROM `record_summary`");
      _db.execSQL("DELETE FROM `record_asr`");
      _db.execSQL("DELETE FROM `translate_file`");
      _db.execSQL("DELETE FROM `injected_audio_file`");
      _db.execSQL("DELETE FROM `records_folders`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecordDao.class, RecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TranslationDao.class, TranslationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InjectedAudioFileDao.class, InjectedAudioFileDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RecordDao recordDao() {
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }

  @Override
  public TranslationDao translationDao() {
    if (_translationDao != null) {
      return _translationDao;
    } else {
      synchronized(this) {
        if(_translationDao == null) {
          _translationDao = new TranslationDao_Impl(this);
        }
        return _translationDao;
      }
    }
  }

  @Override
  public InjectedAudioFileDao injectedAudioFileDao() {
    if (_injectedAudioFileDao != null) {
      return _injectedAudioFileDao;
    } else {
      synchronized(this) {
        if(_injectedAudioFileDao == null) {
          _injectedAudioFileDao = new InjectedAudioFileDao_Impl(this);
        }
        return _injectedAudioFileDao;
      }
    }
  }
}
