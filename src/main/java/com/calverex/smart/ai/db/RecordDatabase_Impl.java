package com.calverex.smart.ai.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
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
 * database gets the tables and columns that the SQL of the DAOs names (record_file with id,
 * record_id, file_path, key, did, ext_attribute ..., record_asr with asr_result_id, task_id, etag,
 * bg_id, record_transfer_result/record_summary_result with file_id and result,
 * injected_audio_files with audioLocalPath and createdAt, records_folders of entity Directory);
 * translate_file is the table of the committed TranslationDao_Impl. An older database is upgraded
 * by the given migrations and then validated against these columns.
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
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `directory_id` INTEGER, `deviceUniqueId` TEXT, `name` TEXT, `recordTime` INTEGER, `duration` INTEGER, `recordType` INTEGER, `audioFormat` INTEGER, `did` TEXT, `source` INTEGER, `file_path` TEXT, `wavFilePath` TEXT, `amplitudes` TEXT, `status` INTEGER, `visit` INTEGER, `remove` INTEGER, `key` TEXT, `transfer` INTEGER, `create_at` INTEGER, `update_at` INTEGER, `removeAt` INTEGER, `transferType` INTEGER, `needTranslate` INTEGER, `originalLanguage` TEXT, `targetLanguage` TEXT, `record_id` TEXT, `agentId` TEXT, `gid` TEXT, `cloud_transcription` INTEGER NOT NULL, `summary` INTEGER, `translate_state` INTEGER, `translateFileId` INTEGER, `ext_attribute` INTEGER NOT NULL, `etag` TEXT, `device_syn` INTEGER, `notes_file_id` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_transfer_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `file_id` INTEGER, `result` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_summary_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `file_id` INTEGER, `result` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_asr` (`asr_result_id` INTEGER PRIMARY KEY AUTOINCREMENT, `task_id` INTEGER, `deviceId` TEXT, `etag` TEXT, `bg_id` TEXT, `beginTime` INTEGER, `endTime` INTEGER, `channel` INTEGER, `text` TEXT, `asr` TEXT, `translate` TEXT, `status` INTEGER, `businessType` INTEGER, `ttsPath` TEXT, `user_id` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `translate_file` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT, `noteFileId` INTEGER, `uid` TEXT, `directoryId` INTEGER, `deviceUniqueId` TEXT, `name` TEXT, `recordTime` INTEGER, `duration` INTEGER, `recordType` INTEGER, `audioFormat` INTEGER, `deviceId` TEXT, `source` INTEGER, `filePath` TEXT, `wavFilePath` TEXT, `amplitudes` TEXT, `visit` INTEGER, `originalLanguage` TEXT, `targetLanguage` TEXT, `originalText` TEXT, `targetText` TEXT, `recordId` TEXT, `agentId` TEXT, `gid` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `injected_audio_files` (`key` TEXT NOT NULL, `fileUri` TEXT NOT NULL, `audioLocalPath` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `fileSize` INTEGER, `lastModified` INTEGER, `duration` INTEGER, `sampleRate` INTEGER, `bitrate` INTEGER, `mimeType` TEXT, `channels` INTEGER, `amplitudePath` TEXT, `importFilePath` TEXT, `errorCode` INTEGER, `errorMessage` TEXT, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `records_folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `uid` TEXT, `color` TEXT, `icon` TEXT, `create_at` INTEGER, `update_at` INTEGER)");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `record_file`");
        db.execSQL("DROP TABLE IF EXISTS `record_transfer_result`");
        db.execSQL("DROP TABLE IF EXISTS `record_summary_result`");
        db.execSQL("DROP TABLE IF EXISTS `record_asr`");
        db.execSQL("DROP TABLE IF EXISTS `translate_file`");
        db.execSQL("DROP TABLE IF EXISTS `injected_audio_files`");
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
        final Set<String> _columnsRecordFile = new HashSet<String>(Arrays.asList("id", "uid", "directory_id", "deviceUniqueId", "name", "recordTime", "duration", "recordType", "audioFormat", "did", "source", "file_path", "wavFilePath", "amplitudes", "status", "visit", "remove", "key", "transfer", "create_at", "update_at", "removeAt", "transferType", "needTranslate", "originalLanguage", "targetLanguage", "record_id", "agentId", "gid", "cloud_transcription", "summary", "translate_state", "translateFileId", "ext_attribute", "etag", "device_syn", "notes_file_id"));
        final TableInfo _infoRecordFile = TableInfo.read(db, "record_file");
        if (!_infoRecordFile.columns.keySet().containsAll(_columnsRecordFile)) {
          return new RoomOpenHelper.ValidationResult(false, "record_file(needs " + _columnsRecordFile + ").\n Found:\n" + _infoRecordFile);
        }
        final Set<String> _columnsRecordTransferResult = new HashSet<String>(Arrays.asList("id", "file_id", "result"));
        final TableInfo _infoRecordTransferResult = TableInfo.read(db, "record_transfer_result");
        if (!_infoRecordTransferResult.columns.keySet().containsAll(_columnsRecordTransferResult)) {
          return new RoomOpenHelper.ValidationResult(false, "record_transfer_result(needs " + _columnsRecordTransferResult + ").\n Found:\n" + _infoRecordTransferResult);
        }
        final Set<String> _columnsRecordSummaryResult = new HashSet<String>(Arrays.asList("id", "file_id", "result"));
        final TableInfo _infoRecordSummaryResult = TableInfo.read(db, "record_summary_result");
        if (!_infoRecordSummaryResult.columns.keySet().containsAll(_columnsRecordSummaryResult)) {
          return new RoomOpenHelper.ValidationResult(false, "record_summary_result(needs " + _columnsRecordSummaryResult + ").\n Found:\n" + _infoRecordSummaryResult);
        }
        final Set<String> _columnsRecordAsr = new HashSet<String>(Arrays.asList("asr_result_id", "task_id", "deviceId", "etag", "bg_id", "beginTime", "endTime", "channel", "text", "asr", "translate", "status", "businessType", "ttsPath", "user_id"));
        final TableInfo _infoRecordAsr = TableInfo.read(db, "record_asr");
        if (!_infoRecordAsr.columns.keySet().containsAll(_columnsRecordAsr)) {
          return new RoomOpenHelper.ValidationResult(false, "record_asr(needs " + _columnsRecordAsr + ").\n Found:\n" + _infoRecordAsr);
        }
        final Set<String> _columnsTranslateFile = new HashSet<String>(Arrays.asList("fileId", "noteFileId", "uid", "directoryId", "deviceUniqueId", "name", "recordTime", "duration", "recordType", "audioFormat", "deviceId", "source", "filePath", "wavFilePath", "amplitudes", "visit", "originalLanguage", "targetLanguage", "originalText", "targetText", "recordId", "agentId", "gid"));
        final TableInfo _infoTranslateFile = TableInfo.read(db, "translate_file");
        if (!_infoTranslateFile.columns.keySet().containsAll(_columnsTranslateFile)) {
          return new RoomOpenHelper.ValidationResult(false, "translate_file(needs " + _columnsTranslateFile + ").\n Found:\n" + _infoTranslateFile);
        }
        final Set<String> _columnsInjectedAudioFiles = new HashSet<String>(Arrays.asList("key", "fileUri", "audioLocalPath", "createdAt", "fileSize", "lastModified", "duration", "sampleRate", "bitrate", "mimeType", "channels", "amplitudePath", "importFilePath", "errorCode", "errorMessage"));
        final TableInfo _infoInjectedAudioFiles = TableInfo.read(db, "injected_audio_files");
        if (!_infoInjectedAudioFiles.columns.keySet().containsAll(_columnsInjectedAudioFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "injected_audio_files(needs " + _columnsInjectedAudioFiles + ").\n Found:\n" + _infoInjectedAudioFiles);
        }
        final Set<String> _columnsRecordsFolders = new HashSet<String>(Arrays.asList("id", "name", "uid", "color", "icon", "create_at", "update_at"));
        final TableInfo _infoRecordsFolders = TableInfo.read(db, "records_folders");
        if (!_infoRecordsFolders.columns.keySet().containsAll(_columnsRecordsFolders)) {
          return new RoomOpenHelper.ValidationResult(false, "records_folders(needs " + _columnsRecordsFolders + ").\n Found:\n" + _infoRecordsFolders);
        }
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "record_file", "record_transfer_result", "record_summary_result", "record_asr", "translate_file", "injected_audio_files", "records_folders");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `record_file`");
      _db.execSQL("DELETE FROM `record_transfer_result`");
      _db.execSQL("DELETE FROM `record_summary_result`");
      _db.execSQL("DELETE FROM `record_asr`");
      _db.execSQL("DELETE FROM `translate_file`");
      _db.execSQL("DELETE FROM `injected_audio_files`");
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
