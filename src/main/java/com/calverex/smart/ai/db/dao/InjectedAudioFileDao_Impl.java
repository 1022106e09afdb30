/*
 * Stores and reads rows of injected_audio_files through Room, synchronously on the calling thread.
 * The constructor builds two adapters that turn an InjectedAudioFile into the fifteen bound
 * parameters of an INSERT OR REPLACE or of an UPDATE matched on key. One private converter turns a
 * cursor row back into an entity, so the column list, the binding order and the constructor
 * arguments must change together. Every write runs inside its own database transaction and commits
 * only when the statement returns. Every read acquires a pooled query, runs it and releases it
 * together with its cursor in a finally block.
 */
package com.calverex.smart.ai.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calverex.smart.ai.db.entity.InjectedAudioFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for injected_audio_files, the table that the SQL of InjectedAudioFileDao names (field
 * filePath in column audioLocalPath, timestamp in createdAt). Written the way TranslationDao_Impl is.
 */
public final class InjectedAudioFileDao_Impl implements InjectedAudioFileDao {
  /**
   * Database that the adapters were built against. Every method opens its transactions and queries
   * on it, so all of them share its connection and its locking.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter, reused for every call. On a conflict on a unique or primary-key column, SQLite
   * deletes the old row and inserts the new one, so a second save with the same key rewrites every
   * column rather than merging with what was stored.
   */
  private final EntityInsertionAdapter<InjectedAudioFile> __insertionAdapterOfInjectedAudioFileReplace;

  /**
   * Update adapter that changes only a row whose key already exists. Because it is OR ABORT, a
   * constraint conflict fails the statement instead of replacing another row.
   */
  private final EntityDeletionOrUpdateAdapter<InjectedAudioFile> __updateAdapterOfInjectedAudioFile;

  public InjectedAudioFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInjectedAudioFileReplace = new EntityInsertionAdapter<InjectedAudioFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `injected_audio_files` (`key`,`fileUri`,`audioLocalPath`,`createdAt`,`fileSize`,`lastModified`,`duration`,`sampleRate`,`bitrate`,`mimeType`,`channels`,`amplitudePath`,`importFilePath`,`errorCode`,`errorMessage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters 1 to 15 follow the column list above one for one. key, fileUri, filePath and
      // the timestamp have no null branch, so the entity must carry values for them. The other
      // eleven fields bind SQL NULL when absent, which the converter turns back into null.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final InjectedAudioFile value) {
        stmt.bindString(1, value.getKey());
        stmt.bindString(2, value.getFileUri());
        stmt.bindString(3, value.getFilePath());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getFileSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFileSize());
        }
        if (value.getLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastModified());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDuration());
        }
        if (value.getSampleRate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSampleRate());
        }
        if (value.getBitrate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBitrate());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getChannels() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getChannels());
        }
        if (value.getAmplitudePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAmplitudePath());
        }
        if (value.getImportFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImportFilePath());
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getErrorCode());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getErrorMessage());
        }
      }
    };
    this.__updateAdapterOfInjectedAudioFile = new EntityDeletionOrUpdateAdapter<InjectedAudioFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `injected_audio_files` SET `key` = ?,`fileUri` = ?,`audioLocalPath` = ?,`createdAt` = ?,`fileSize` = ?,`lastModified` = ?,`duration` = ?,`sampleRate` = ?,`bitrate` = ?,`mimeType` = ?,`channels` = ?,`amplitudePath` = ?,`importFilePath` = ?,`errorCode` = ?,`errorMessage` = ? WHERE `key` = ?";
      }

      // Binds the same fifteen columns as the insert adapter, then the key again as parameter 16
      // for the WHERE clause. The SET and the WHERE therefore always use the same key, so an
      // update can never rename a key. It can only rewrite the other fields of the row that
      // already has it.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final InjectedAudioFile value) {
        stmt.bindString(1, value.getKey());
        stmt.bindString(2, value.getFileUri());
        stmt.bindString(3, value.getFilePath());
        stmt.bindLong(4, value.getTimestamp());
        if (value.getFileSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFileSize());
        }
        if (value.getLastModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastModified());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDuration());
        }
        if (value.getSampleRate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSampleRate());
        }
        if (value.getBitrate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBitrate());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getChannels() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getChannels());
        }
        if (value.getAmplitudePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAmplitudePath());
        }
        if (value.getImportFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImportFilePath());
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getErrorCode());
        }
        if (value.getErrorMessage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getErrorMessage());
        }
        stmt.bindString(16, value.getKey());
      }
    };
  }

  /**
   * The single upsert runs inside an explicit transaction. setTransactionSuccessful is reached
   * only after insert returns, so an exception skips it, and endTransaction in finally then rolls
   * the write back.
   */
  @Override
  public void insertOrUpdate(final InjectedAudioFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInjectedAudioFileReplace.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows changed, and that count is dropped here. A file whose key is
   * not in the table leaves the table unchanged and raises no error, so this cannot stand in for
   * insertOrUpdate.
   */
  @Override
  public void update(final InjectedAudioFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInjectedAudioFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose audioLocalPath equals filePath, however many there are, because the
   * path is not the key. The statement is compiled on each call and bound before the transaction
   * opens.
   */
  @Override
  public void deleteByPath(final String filePath) {
    final String _sql = "DELETE FROM injected_audio_files WHERE audioLocalPath = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filePath);
    _argIndex++;
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes at most the rows whose key matches exactly. Nothing happens when the key is absent.
   */
  @Override
  public void deleteByKey(final String key) {
    final String _sql = "DELETE FROM injected_audio_files WHERE key = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    _argIndex++;
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the whole table in one pass. The list is presized from the cursor count and is empty,
   * never null, when the table has no rows. The cursor is closed and the pooled query released in
   * finally even if a conversion throws.
   */
  @Override
  public List<InjectedAudioFile> getAll() {
    final String _sql = "SELECT * FROM injected_audio_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<InjectedAudioFile> _result = new ArrayList<InjectedAudioFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_InjectedAudioFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list rather than a single entity, unlike getByKey, because several rows may share
   * one audioLocalPath.
   */
  @Override
  public List<InjectedAudioFile> getByPath(final String filePath) {
    final String _sql = "SELECT * FROM injected_audio_files WHERE audioLocalPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filePath);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<InjectedAudioFile> _result = new ArrayList<InjectedAudioFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_InjectedAudioFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LIMIT 1 with moveToFirst yields the one matching row, or null when no row has that key.
   */
  @Override
  public InjectedAudioFile getByKey(final String key) {
    final String _sql = "SELECT * FROM injected_audio_files WHERE key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final InjectedAudioFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_InjectedAudioFile(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * BETWEEN includes both ends. With rows at createdAt 100, 150 and 200, a call with 100 and 200
   * returns all three, a call with 101 and 199 returns only 150, and a call whose startTime is
   * greater than endTime returns an empty list.
   */
  @Override
  public List<InjectedAudioFile> getByTimeRange(final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM injected_audio_files WHERE createdAt BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<InjectedAudioFile> _result = new ArrayList<InjectedAudioFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_InjectedAudioFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The whole list is upserted in one transaction. If any element throws, none of the rows stay
   * written, and an empty list commits an empty transaction.
   */
  @Override
  public void insertOrUpdateAll(final List<InjectedAudioFile> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInjectedAudioFileReplace.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The bound is strict: rows whose createdAt equals beforeTime are kept. For example, beforeTime
   * 200 removes the rows at 100 and 150 but keeps the row at 200.
   */
  @Override
  public void deleteBeforeTime(final long beforeTime) {
    final String _sql = "DELETE FROM injected_audio_files WHERE createdAt < ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, beforeTime);
    _argIndex++;
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the table with no WHERE clause inside one transaction. Nothing is bound.
   */
  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM injected_audio_files";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes only the older rows for one path, because createdAt must be strictly less than
   * timestamp. For a path with rows at 100 and 200, passing 200 deletes the row at 100 and keeps
   * the one at 200, which getByPathAndTimestamp with the same arguments still finds.
   */
  @Override
  public void deleteByPathAndTimestamp(final String filePath, final long timestamp) {
    final String _sql = "DELETE FROM injected_audio_files WHERE audioLocalPath = ? AND createdAt < ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filePath);
    _argIndex++;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex++;
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Needs an exact createdAt match, unlike the strict range that the delete with the same
   * arguments uses. Returns null when no row matches.
   */
  @Override
  public InjectedAudioFile getByPathAndTimestamp(final String filePath, final long timestamp) {
    final String _sql = "SELECT * FROM injected_audio_files WHERE audioLocalPath = ? AND createdAt = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filePath);
    _argIndex++;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final InjectedAudioFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_InjectedAudioFile(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up each column by name, so it accepts any projection. A column missing from the cursor
   * yields null. Nullable numeric columns go through isNull first, because getLong and getInt
   * cannot return a null boxed value.
   */
  private InjectedAudioFile __entityCursorConverter_InjectedAudioFile(@NonNull final Cursor cursor) {
    final InjectedAudioFile _entity;
    final int _cursorIndexOfKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfFileUri = CursorUtil.getColumnIndex(cursor, "fileUri");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "audioLocalPath");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(cursor, "createdAt");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndex(cursor, "lastModified");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndex(cursor, "sampleRate");
    final int _cursorIndexOfBitrate = CursorUtil.getColumnIndex(cursor, "bitrate");
    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(cursor, "mimeType");
    final int _cursorIndexOfChannels = CursorUtil.getColumnIndex(cursor, "channels");
    final int _cursorIndexOfAmplitudePath = CursorUtil.getColumnIndex(cursor, "amplitudePath");
    final int _cursorIndexOfImportFilePath = CursorUtil.getColumnIndex(cursor, "importFilePath");
    final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(cursor, "errorCode");
    final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndex(cursor, "errorMessage");
    final String _tmpKey;
    if (_cursorIndexOfKey == -1) {
      _tmpKey = null;
    } else {
      _tmpKey = cursor.getString(_cursorIndexOfKey);
    }
    final String _tmpFileUri;
    if (_cursorIndexOfFileUri == -1) {
      _tmpFileUri = null;
    } else {
      _tmpFileUri = cursor.getString(_cursorIndexOfFileUri);
    }
    final String _tmpFilePath;
    if (_cursorIndexOfFilePath == -1) {
      _tmpFilePath = null;
    } else {
      _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
    }
    // createdAt is held as a primitive long, so a missing column falls back to 0 instead of null.
    final long _tmpTimestamp;
    if (_cursorIndexOfTimestamp == -1) {
      _tmpTimestamp = 0;
    } else {
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    final Long _tmpFileSize;
    if (_cursorIndexOfFileSize == -1) {
      _tmpFileSize = null;
    } else if (cursor.isNull(_cursorIndexOfFileSize)) {
      _tmpFileSize = null;
    } else {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    }
    final Long _tmpLastModified;
    if (_cursorIndexOfLastModified == -1) {
      _tmpLastModified = null;
    } else if (cursor.isNull(_cursorIndexOfLastModified)) {
      _tmpLastModified = null;
    } else {
      _tmpLastModified = cursor.getLong(_cursorIndexOfLastModified);
    }
    final Long _tmpDuration;
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = null;
    } else if (cursor.isNull(_cursorIndexOfDuration)) {
      _tmpDuration = null;
    } else {
      _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
    }
    final Integer _tmpSampleRate;
    if (_cursorIndexOfSampleRate == -1) {
      _tmpSampleRate = null;
    } else if (cursor.isNull(_cursorIndexOfSampleRate)) {
      _tmpSampleRate = null;
    } else {
      _tmpSampleRate = cursor.getInt(_cursorIndexOfSampleRate);
    }
    final Integer _tmpBitrate;
    if (_cursorIndexOfBitrate == -1) {
      _tmpBitrate = null;
    } else if (cursor.isNull(_cursorIndexOfBitrate)) {
      _tmpBitrate = null;
    } else {
      _tmpBitrate = cursor.getInt(_cursorIndexOfBitrate);
    }
    final String _tmpMimeType;
    if (_cursorIndexOfMimeType == -1) {
      _tmpMimeType = null;
    } else if (cursor.isNull(_cursorIndexOfMimeType)) {
      _tmpMimeType = null;
    } else {
      _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
    }
    final Integer _tmpChannels;
    if (_cursorIndexOfChannels == -1) {
      _tmpChannels = null;
    } else if (cursor.isNull(_cursorIndexOfChannels)) {
      _tmpChannels = null;
    } else {
      _tmpChannels = cursor.getInt(_cursorIndexOfChannels);
    }
    final String _tmpAmplitudePath;
    if (_cursorIndexOfAmplitudePath == -1) {
      _tmpAmplitudePath = null;
    } else if (cursor.isNull(_cursorIndexOfAmplitudePath)) {
      _tmpAmplitudePath = null;
    } else {
      _tmpAmplitudePath = cursor.getString(_cursorIndexOfAmplitudePath);
    }
    final String _tmpImportFilePath;
    if (_cursorIndexOfImportFilePath == -1) {
      _tmpImportFilePath = null;
    } else if (cursor.isNull(_cursorIndexOfImportFilePath)) {
      _tmpImportFilePath = null;
    } else {
      _tmpImportFilePath = cursor.getString(_cursorIndexOfImportFilePath);
    }
    final Integer _tmpErrorCode;
    if (_cursorIndexOfErrorCode == -1) {
      _tmpErrorCode = null;
    } else if (cursor.isNull(_cursorIndexOfErrorCode)) {
      _tmpErrorCode = null;
    } else {
      _tmpErrorCode = cursor.getInt(_cursorIndexOfErrorCode);
    }
    final String _tmpErrorMessage;
    if (_cursorIndexOfErrorMessage == -1) {
      _tmpErrorMessage = null;
    } else if (cursor.isNull(_cursorIndexOfErrorMessage)) {
      _tmpErrorMessage = null;
    } else {
      _tmpErrorMessage = cursor.getString(_cursorIndexOfErrorMessage);
    }
    // Arguments are passed in the same order as the insert adapter's column list, which the entity
    // constructor expects.
    _entity = new InjectedAudioFile(_tmpKey, _tmpFileUri, _tmpFilePath, _tmpTimestamp, _tmpFileSize, _tmpLastModified, _tmpDuration, _tmpSampleRate, _tmpBitrate, _tmpMimeType, _tmpChannels, _tmpAmplitudePath, _tmpImportFilePath, _tmpErrorCode, _tmpErrorMessage);
    return _entity;
  }

  /**
   * Returns an empty list because every field maps to a SQLite type directly and needs no
   * TypeConverter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
