/*
 * Stores translation file records in the translate_file table of a Room database and reads them
 * back as TranslateFileEntity objects. The constructor builds one insert adapter and one update
 * adapter, and every write call reuses them. Each adapter binds the entity's 23 fields to numbered
 * placeholders in one fixed column order. The three single-row lookups and the caller-supplied
 * query copy cursor columns back onto a new entity through its setters. Each write (insert,
 * update, batch delete) runs inside its own transaction on the shared database, so an exception
 * rolls it back. Each read closes its cursor in a finally block, and each entry point first checks
 * that it is not inside a suspending transaction.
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

import com.calverex.smart.ai.db.entity.TranslateFileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no mutable state of its own: every field is final and set once in the constructor, and
 * each query method builds its own statement and cursor per call.
 */
public final class TranslationDao_Impl implements TranslationDao {
  /**
   * Database that every method runs against. Because the write methods call beginTransaction on
   * it, a caller already holding a transaction on this instance on the same thread gets these
   * writes nested inside its own, so they commit or roll back with it.
   */
  private final RoomDatabase __db;

  /**
   * Owns the INSERT text and the binder that maps each entity field to its placeholder; only
   * addTranslateFile uses it.
   */
  private final EntityInsertionAdapter<TranslateFileEntity> __insertionAdapterOfTranslateFileEntity;

  /**
   * Although typed as a deletion-or-update adapter, this instance only updates: its query is an
   * UPDATE keyed on fileId, and only updateTranslateFile uses it.
   */
  private final EntityDeletionOrUpdateAdapter<TranslateFileEntity> __updateAdapterOfTranslateFileEntity;

  /**
   * Only stores the database and creates the two adapters; no SQL runs here, because each adapter
   * turns its createQuery text into a statement when it is first used.
   */
  public TranslationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslateFileEntity = new EntityInsertionAdapter<TranslateFileEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list and the 23 placeholders must stay in step with bind below, because
        // placeholder n receives the nth listed column; reordering one side without the other
        // silently writes values into the wrong columns. OR ABORT makes any constraint violation
        // throw and undo this statement, and addTranslateFile's transaction is then rolled back as
        // well.
        return "INSERT OR ABORT INTO `translate_file` (`fileId`,`noteFileId`,`uid`,`directoryId`,`deviceUniqueId`,`name`,`recordTime`,`duration`,`recordType`,`audioFormat`,`deviceId`,`source`,`filePath`,`wavFilePath`,`amplitudes`,`visit`,`originalLanguage`,`targetLanguage`,`originalText`,`targetText`,`recordId`,`agentId`,`gid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Runs for each entity just before the statement executes. Every nullable getter is tested
      // before binding, because unboxing a null Long or Integer would throw a
      // NullPointerException; a null field is written as SQL NULL instead.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          final TranslateFileEntity value) {
        // A null fileId is stored as NULL. Callers get the new row's id from addTranslateFile's
        // return value, because this binder only reads the entity and never writes the id back
        // into it.
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFileId());
        }
        // noteFileId is the column that getTranslateFileNoteId later searches on, so the value
        // bound here decides whether that lookup can find this row.
        if (value.getNoteFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNoteFileId());
        }
        // String fields go through bindString: an empty string is stored as an empty string, which
        // differs from the NULL written for a null field.
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getDirectoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDirectoryId());
        }
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceUniqueId());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getRecordTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDuration());
        }
        // recordType is an Integer but is bound with bindLong, since the int widens without loss;
        // all read paths turn it back into an Integer with getInt.
        if (value.getRecordType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRecordType());
        }
        if (value.getAudioFormat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getAudioFormat());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSource());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFilePath());
        }
        if (value.getWavFilePath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWavFilePath());
        }
        if (value.getAmplitudes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAmplitudes());
        }
        // visit is another Integer field widened to long the same way; the reads restore it with
        // getInt.
        if (value.getVisit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVisit());
        }
        if (value.getOriginalLanguage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOriginalLanguage());
        }
        if (value.getTargetLanguage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTargetLanguage());
        }
        if (value.getOriginalText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOriginalText());
        }
        if (value.getTargetText() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTargetText());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(21);
        } else {
          // recordId is the column that getTranslateFileByRecordId searches on, so a null here
          // makes this row unreachable through that lookup.
          stmt.bindString(21, value.getRecordId());
        }
        if (value.getAgentId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAgentId());
        }
        // gid fills placeholder 23, the last one, so the INSERT carries no further arguments.
        if (value.getGid() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGid());
        }
      }
    };
    // Built against the same database as the insert adapter, so updates share the connection and
    // transaction handling that the inserts use.
    this.__updateAdapterOfTranslateFileEntity = new EntityDeletionOrUpdateAdapter<TranslateFileEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // 23 SET placeholders in the same order as the insert, plus a 24th for the WHERE clause.
        // The whole row is overwritten, so any field the caller left null becomes NULL in the
        // table. A null fileId matches no row, because fileId = NULL is never true in SQL, and the
        // call then changes zero rows without an error.
        return "UPDATE OR ABORT `translate_file` SET `fileId` = ?,`noteFileId` = ?,`uid` = ?,`directoryId` = ?,`deviceUniqueId` = ?,`name` = ?,`recordTime` = ?,`duration` = ?,`recordType` = ?,`audioFormat` = ?,`deviceId` = ?,`source` = ?,`filePath` = ?,`wavFilePath` = ?,`amplitudes` = ?,`visit` = ?,`originalLanguage` = ?,`targetLanguage` = ?,`originalText` = ?,`targetText` = ?,`recordId` = ?,`agentId` = ?,`gid` = ? WHERE `fileId` = ?";
      }

      // Binds the same 23 values as the insert binder in the same order, then binds the key once
      // more for the WHERE clause.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          final TranslateFileEntity value) {
        // Placeholder 1 writes fileId with the same value that placeholder 24 matches on, so the
        // key itself never changes through this path.
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFileId());
        }
        if (value.getNoteFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNoteFileId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getDirectoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDirectoryId());
        }
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceUniqueId());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getRecordTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDuration());
        }
        if (value.getRecordType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getRecordType());
        }
        if (value.getAudioFormat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getAudioFormat());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSource());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFilePath());
        }
        if (value.getWavFilePath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWavFilePath());
        }
        if (value.getAmplitudes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAmplitudes());
        }
        if (value.getVisit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVisit());
        }
        if (value.getOriginalLanguage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getOriginalLanguage());
        }
        if (value.getTargetLanguage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTargetLanguage());
        }
        if (value.getOriginalText() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOriginalText());
        }
        if (value.getTargetText() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTargetText());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRecordId());
        }
        if (value.getAgentId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAgentId());
        }
        if (value.getGid() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGid());
        }
        // Feeds WHERE fileId = ?. For example, an entity with fileId 42 binds 42 at both 1 and 24,
        // so only the row whose fileId is 42 is rewritten.
        if (value.getFileId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getFileId());
        }
      }
    };
  }

  /**
   * Inserts one row and returns the row id that SQLite reports for it; the entity passed in keeps
   * whatever fileId it had.
   */
  @Override
  public long addTranslateFile(final TranslateFileEntity translateFile) {
    // Throws IllegalStateException if the current thread is inside one of Room's suspending
    // transactions, where a blocking call like this is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTranslateFileEntity.insertAndReturnId(translateFile);
      // This line runs only if insertAndReturnId returned normally. When the insert throws, the
      // flag stays unset and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      // Returned from inside try, so the finally block still ends the transaction before the
      // caller receives the id.
      return _result;
    } finally {
      // Runs on every path, success or exception, so this method never leaves a transaction open
      // on the thread.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole entity over the row that has the same fileId. handle returns the number of
   * changed rows, but that count is dropped, so a caller cannot tell a real update from a no-op
   * where no row had that fileId.
   */
  @Override
  public void updateTranslateFile(final TranslateFileEntity translateFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update adapter binds all 24 placeholders from this one entity and executes the
      // statement once.
      __updateAdapterOfTranslateFileEntity.handle(translateFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose fileId equals id, or null when no row does.
   */
  @Override
  public TranslateFileEntity getTranslateFileByFileId(final long id) {
    final String _sql = "SELECT * FROM translate_file WHERE fileId= ?";
    // Takes a statement from Room's shared pool sized for one argument. It must go back to the
    // pool through release in the finally block, even if mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal, so the cursor reads
    // straight from the database and must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before any row is read. getColumnIndexOrThrow throws
      // IllegalArgumentException if SELECT * did not return a column, so a table missing any of
      // these 23 columns fails here instead of producing a half-filled entity.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNoteFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteFileId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDirectoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryId");
      final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfWavFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "wavFilePath");
      final int _cursorIndexOfAmplitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "amplitudes");
      final int _cursorIndexOfVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "visit");
      final int _cursorIndexOfOriginalLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "originalLanguage");
      final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
      final int _cursorIndexOfOriginalText = CursorUtil.getColumnIndexOrThrow(_cursor, "originalText");
      final int _cursorIndexOfTargetText = CursorUtil.getColumnIndexOrThrow(_cursor, "targetText");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      // Declared final without a value so that each branch below must assign it exactly once,
      // either to a filled entity or to null.
      final TranslateFileEntity _result;
      // Only the first row is mapped: if several rows share this fileId, the rest are ignored, and
      // an empty result goes to the else branch.
      if (_cursor.moveToFirst()) {
        _result = new TranslateFileEntity();
        final Long _tmpFileId;
        // isNull is checked first because getLong returns 0 for a NULL column; the check keeps
        // NULL as a null Long instead of turning it into 0.
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final Long _tmpNoteFileId;
        if (_cursor.isNull(_cursorIndexOfNoteFileId)) {
          _tmpNoteFileId = null;
        } else {
          _tmpNoteFileId = _cursor.getLong(_cursorIndexOfNoteFileId);
        }
        _result.setNoteFileId(_tmpNoteFileId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final Long _tmpDirectoryId;
        if (_cursor.isNull(_cursorIndexOfDirectoryId)) {
          _tmpDirectoryId = null;
        } else {
          _tmpDirectoryId = _cursor.getLong(_cursorIndexOfDirectoryId);
        }
        _result.setDirectoryId(_tmpDirectoryId);
        final String _tmpDeviceUniqueId;
        if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
          _tmpDeviceUniqueId = null;
        } else {
          _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
        }
        _result.setDeviceUniqueId(_tmpDeviceUniqueId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmpRecordTime;
        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
          _tmpRecordTime = null;
        } else {
          _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        }
        _result.setRecordTime(_tmpRecordTime);
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        // Integer fields are read with getInt to match their Integer setters, and the same null
        // check keeps NULL distinct from 0.
        final Integer _tmpRecordType;
        if (_cursor.isNull(_cursorIndexOfRecordType)) {
          _tmpRecordType = null;
        } else {
          _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        }
        _result.setRecordType(_tmpRecordType);
        final Integer _tmpAudioFormat;
        if (_cursor.isNull(_cursorIndexOfAudioFormat)) {
          _tmpAudioFormat = null;
        } else {
          _tmpAudioFormat = _cursor.getInt(_cursorIndexOfAudioFormat);
        }
        _result.setAudioFormat(_tmpAudioFormat);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpWavFilePath;
        if (_cursor.isNull(_cursorIndexOfWavFilePath)) {
          _tmpWavFilePath = null;
        } else {
          _tmpWavFilePath = _cursor.getString(_cursorIndexOfWavFilePath);
        }
        _result.setWavFilePath(_tmpWavFilePath);
        final String _tmpAmplitudes;
        if (_cursor.isNull(_cursorIndexOfAmplitudes)) {
          _tmpAmplitudes = null;
        } else {
          _tmpAmplitudes = _cursor.getString(_cursorIndexOfAmplitudes);
        }
        _result.setAmplitudes(_tmpAmplitudes);
        final Integer _tmpVisit;
        if (_cursor.isNull(_cursorIndexOfVisit)) {
          _tmpVisit = null;
        } else {
          _tmpVisit = _cursor.getInt(_cursorIndexOfVisit);
        }
        _result.setVisit(_tmpVisit);
        final String _tmpOriginalLanguage;
        if (_cursor.isNull(_cursorIndexOfOriginalLanguage)) {
          _tmpOriginalLanguage = null;
        } else {
          _tmpOriginalLanguage = _cursor.getString(_cursorIndexOfOriginalLanguage);
        }
        _result.setOriginalLanguage(_tmpOriginalLanguage);
        final String _tmpTargetLanguage;
        if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
          _tmpTargetLanguage = null;
        } else {
          _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
        }
        _result.setTargetLanguage(_tmpTargetLanguage);
        final String _tmpOriginalText;
        if (_cursor.isNull(_cursorIndexOfOriginalText)) {
          _tmpOriginalText = null;
        } else {
          _tmpOriginalText = _cursor.getString(_cursorIndexOfOriginalText);
        }
        _result.setOriginalText(_tmpOriginalText);
        final String _tmpTargetText;
        if (_cursor.isNull(_cursorIndexOfTargetText)) {
          _tmpTargetText = null;
        } else {
          _tmpTargetText = _cursor.getString(_cursorIndexOfTargetText);
        }
        _result.setTargetText(_tmpTargetText);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpAgentId;
        if (_cursor.isNull(_cursorIndexOfAgentId)) {
          _tmpAgentId = null;
        } else {
          _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
        }
        _result.setAgentId(_tmpAgentId);
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        // gid is the last of the 23 columns; after this line every setter has been called once
        // with a value read from this one row.
        _result.setGid(_tmpGid);
      } else {
        // No matching row yields null rather than an empty entity, so callers must check the
        // result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool, and both steps run even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same column mapping as the fileId lookup, but matches on the text column recordId.
   */
  @Override
  public TranslateFileEntity getTranslateFileByRecordId(final String recordId) {
    final String _sql = "SELECT * FROM translate_file WHERE recordId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null recordId binds NULL, and recordId = NULL is never true in SQL, so a null argument
    // returns null even when rows with a NULL recordId exist.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same strict lookups as in the fileId query apply here: a missing column throws before
      // any row is read.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNoteFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteFileId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDirectoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryId");
      final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfWavFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "wavFilePath");
      final int _cursorIndexOfAmplitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "amplitudes");
      final int _cursorIndexOfVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "visit");
      final int _cursorIndexOfOriginalLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "originalLanguage");
      final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
      final int _cursorIndexOfOriginalText = CursorUtil.getColumnIndexOrThrow(_cursor, "originalText");
      final int _cursorIndexOfTargetText = CursorUtil.getColumnIndexOrThrow(_cursor, "targetText");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final TranslateFileEntity _result;
      // If several rows share this recordId, only the first row SQLite yields is returned, and
      // this query imposes no ordering.
      if (_cursor.moveToFirst()) {
        _result = new TranslateFileEntity();
        final Long _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final Long _tmpNoteFileId;
        if (_cursor.isNull(_cursorIndexOfNoteFileId)) {
          _tmpNoteFileId = null;
        } else {
          _tmpNoteFileId = _cursor.getLong(_cursorIndexOfNoteFileId);
        }
        _result.setNoteFileId(_tmpNoteFileId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final Long _tmpDirectoryId;
        if (_cursor.isNull(_cursorIndexOfDirectoryId)) {
          _tmpDirectoryId = null;
        } else {
          _tmpDirectoryId = _cursor.getLong(_cursorIndexOfDirectoryId);
        }
        _result.setDirectoryId(_tmpDirectoryId);
        final String _tmpDeviceUniqueId;
        if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
          _tmpDeviceUniqueId = null;
        } else {
          _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
        }
        _result.setDeviceUniqueId(_tmpDeviceUniqueId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmpRecordTime;
        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
          _tmpRecordTime = null;
        } else {
          _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        }
        _result.setRecordTime(_tmpRecordTime);
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final Integer _tmpRecordType;
        if (_cursor.isNull(_cursorIndexOfRecordType)) {
          _tmpRecordType = null;
        } else {
          _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        }
        _result.setRecordType(_tmpRecordType);
        final Integer _tmpAudioFormat;
        if (_cursor.isNull(_cursorIndexOfAudioFormat)) {
          _tmpAudioFormat = null;
        } else {
          _tmpAudioFormat = _cursor.getInt(_cursorIndexOfAudioFormat);
        }
        _result.setAudioFormat(_tmpAudioFormat);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpWavFilePath;
        if (_cursor.isNull(_cursorIndexOfWavFilePath)) {
          _tmpWavFilePath = null;
        } else {
          _tmpWavFilePath = _cursor.getString(_cursorIndexOfWavFilePath);
        }
        _result.setWavFilePath(_tmpWavFilePath);
        final String _tmpAmplitudes;
        if (_cursor.isNull(_cursorIndexOfAmplitudes)) {
          _tmpAmplitudes = null;
        } else {
          _tmpAmplitudes = _cursor.getString(_cursorIndexOfAmplitudes);
        }
        _result.setAmplitudes(_tmpAmplitudes);
        final Integer _tmpVisit;
        if (_cursor.isNull(_cursorIndexOfVisit)) {
          _tmpVisit = null;
        } else {
          _tmpVisit = _cursor.getInt(_cursorIndexOfVisit);
        }
        _result.setVisit(_tmpVisit);
        final String _tmpOriginalLanguage;
        if (_cursor.isNull(_cursorIndexOfOriginalLanguage)) {
          _tmpOriginalLanguage = null;
        } else {
          _tmpOriginalLanguage = _cursor.getString(_cursorIndexOfOriginalLanguage);
        }
        _result.setOriginalLanguage(_tmpOriginalLanguage);
        final String _tmpTargetLanguage;
        if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
          _tmpTargetLanguage = null;
        } else {
          _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
        }
        _result.setTargetLanguage(_tmpTargetLanguage);
        final String _tmpOriginalText;
        if (_cursor.isNull(_cursorIndexOfOriginalText)) {
          _tmpOriginalText = null;
        } else {
          _tmpOriginalText = _cursor.getString(_cursorIndexOfOriginalText);
        }
        _result.setOriginalText(_tmpOriginalText);
        final String _tmpTargetText;
        if (_cursor.isNull(_cursorIndexOfTargetText)) {
          _tmpTargetText = null;
        } else {
          _tmpTargetText = _cursor.getString(_cursorIndexOfTargetText);
        }
        _result.setTargetText(_tmpTargetText);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpAgentId;
        if (_cursor.isNull(_cursorIndexOfAgentId)) {
          _tmpAgentId = null;
        } else {
          _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
        }
        _result.setAgentId(_tmpAgentId);
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        _result.setGid(_tmpGid);
      } else {
        _result = null;
      }
      // Either the mapped first row or null; no other outcome is possible without an exception.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by noteFileId. The parameter is a primitive long, so unlike recordId it can never
   * bind NULL, and rows whose noteFileId is NULL are never returned.
   */
  @Override
  public TranslateFileEntity getTranslateFileNoteId(final long noteFileId) {
    final String _sql = "SELECT * FROM translate_file WHERE noteFileId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long at the single placeholder, so a value such as 0 is searched for literally
    // and is not treated as "no value".
    _statement.bindLong(_argIndex, noteFileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNoteFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteFileId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDirectoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryId");
      final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
      final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFormat");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfWavFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "wavFilePath");
      final int _cursorIndexOfAmplitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "amplitudes");
      final int _cursorIndexOfVisit = CursorUtil.getColumnIndexOrThrow(_cursor, "visit");
      final int _cursorIndexOfOriginalLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "originalLanguage");
      final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
      final int _cursorIndexOfOriginalText = CursorUtil.getColumnIndexOrThrow(_cursor, "originalText");
      final int _cursorIndexOfTargetText = CursorUtil.getColumnIndexOrThrow(_cursor, "targetText");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final TranslateFileEntity _result;
      // If several rows point at the same noteFileId, only the first one SQLite returns is mapped.
      if (_cursor.moveToFirst()) {
        _result = new TranslateFileEntity();
        final Long _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getLong(_cursorIndexOfFileId);
        }
        _result.setFileId(_tmpFileId);
        final Long _tmpNoteFileId;
        if (_cursor.isNull(_cursorIndexOfNoteFileId)) {
          _tmpNoteFileId = null;
        } else {
          _tmpNoteFileId = _cursor.getLong(_cursorIndexOfNoteFileId);
        }
        _result.setNoteFileId(_tmpNoteFileId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final Long _tmpDirectoryId;
        if (_cursor.isNull(_cursorIndexOfDirectoryId)) {
          _tmpDirectoryId = null;
        } else {
          _tmpDirectoryId = _cursor.getLong(_cursorIndexOfDirectoryId);
        }
        _result.setDirectoryId(_tmpDirectoryId);
        final String _tmpDeviceUniqueId;
        if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
          _tmpDeviceUniqueId = null;
        } else {
          _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
        }
        _result.setDeviceUniqueId(_tmpDeviceUniqueId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmpRecordTime;
        if (_cursor.isNull(_cursorIndexOfRecordTime)) {
          _tmpRecordTime = null;
        } else {
          _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        }
        _result.setRecordTime(_tmpRecordTime);
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final Integer _tmpRecordType;
        if (_cursor.isNull(_cursorIndexOfRecordType)) {
          _tmpRecordType = null;
        } else {
          _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType);
        }
        _result.setRecordType(_tmpRecordType);
        final Integer _tmpAudioFormat;
        if (_cursor.isNull(_cursorIndexOfAudioFormat)) {
          _tmpAudioFormat = null;
        } else {
          _tmpAudioFormat = _cursor.getInt(_cursorIndexOfAudioFormat);
        }
        _result.setAudioFormat(_tmpAudioFormat);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final Integer _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _result.setFilePath(_tmpFilePath);
        final String _tmpWavFilePath;
        if (_cursor.isNull(_cursorIndexOfWavFilePath)) {
          _tmpWavFilePath = null;
        } else {
          _tmpWavFilePath = _cursor.getString(_cursorIndexOfWavFilePath);
        }
        _result.setWavFilePath(_tmpWavFilePath);
        final String _tmpAmplitudes;
        if (_cursor.isNull(_cursorIndexOfAmplitudes)) {
          _tmpAmplitudes = null;
        } else {
          _tmpAmplitudes = _cursor.getString(_cursorIndexOfAmplitudes);
        }
        _result.setAmplitudes(_tmpAmplitudes);
        final Integer _tmpVisit;
        if (_cursor.isNull(_cursorIndexOfVisit)) {
          _tmpVisit = null;
        } else {
          _tmpVisit = _cursor.getInt(_cursorIndexOfVisit);
        }
        _result.setVisit(_tmpVisit);
        final String _tmpOriginalLanguage;
        if (_cursor.isNull(_cursorIndexOfOriginalLanguage)) {
          _tmpOriginalLanguage = null;
        } else {
          _tmpOriginalLanguage = _cursor.getString(_cursorIndexOfOriginalLanguage);
        }
        _result.setOriginalLanguage(_tmpOriginalLanguage);
        final String _tmpTargetLanguage;
        if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
          _tmpTargetLanguage = null;
        } else {
          _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
        }
        _result.setTargetLanguage(_tmpTargetLanguage);
        final String _tmpOriginalText;
        if (_cursor.isNull(_cursorIndexOfOriginalText)) {
          _tmpOriginalText = null;
        } else {
          _tmpOriginalText = _cursor.getString(_cursorIndexOfOriginalText);
        }
        _result.setOriginalText(_tmpOriginalText);
        final String _tmpTargetText;
        if (_cursor.isNull(_cursorIndexOfTargetText)) {
          _tmpTargetText = null;
        } else {
          _tmpTargetText = _cursor.getString(_cursorIndexOfTargetText);
        }
        _result.setTargetText(_tmpTargetText);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpAgentId;
        if (_cursor.isNull(_cursorIndexOfAgentId)) {
          _tmpAgentId = null;
        } else {
          _tmpAgentId = _cursor.getString(_cursorIndexOfAgentId);
        }
        _result.setAgentId(_tmpAgentId);
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        _result.setGid(_tmpGid);
      } else {
        // null when no row has this noteFileId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row whose fileId appears in the list, in one statement inside one transaction,
   * and reports nothing back about how many rows were removed.
   */
  @Override
  public void batchRemoveFiles(final List<Long> fileIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL text depends on the list's size, so it is built on each call. For example, [3, 7, 9]
    // gives DELETE FROM translate_file WHERE fileId IN (?,?,?) with 3, 7 and 9 bound at positions
    // 1, 2 and 3.
    _stringBuilder.append("DELETE FROM translate_file WHERE fileId IN (");
    // A null list throws NullPointerException here before any SQL runs. An empty list appends no
    // placeholders and produces IN (), which SQLite accepts and which matches no row, so nothing
    // is deleted.
    final int _inputSize = fileIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call because the placeholder count varies. A list longer than SQLite's
    // host-parameter limit makes this compile step fail.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order. A null element binds NULL, which matches no row; a repeated id matches
    // the same row again, and that row is still deleted only once.
    for (Long _item : fileIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Advances once per element, so the last index bound equals the list size, matching the
      // number of placeholders appended above.
      _argIndex++;
    }
    // Only the execution sits inside the transaction; compiling and binding happen before it, so a
    // failure there starts no transaction.
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a query that the caller built and maps every row it returns. The query may select any
   * subset of columns, because the converter fills only the columns present. The query object
   * belongs to the caller, so only the cursor is closed here.
   */
  @Override
  public List<TranslateFileEntity> getTranslationFilesByParams(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query and its own bound arguments are handed to Room unchanged; this method
    // adds no filtering or ordering.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount sizes the list up front. With no rows, the loop never runs and an empty list is
      // returned, never null.
      final List<TranslateFileEntity> _result = new ArrayList<TranslateFileEntity>(_cursor.getCount());
      // Starting from the position before the first row, moveToNext visits every row once, in the
      // order the caller's query yields them.
      while (_cursor.moveToNext()) {
        final TranslateFileEntity _item;
        // Each row gets its own new entity, so the list never holds the same instance twice.
        _item = __entityCursorConverter_comCalverexSmartAiDbEntityTranslateFileEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed even if mapping a row throws, in which case no partial list is returned.
      _cursor.close();
    }
  }

  /**
   * The list is empty because every mapped field is a Long, Integer or String stored directly in
   * SQLite, so no TypeConverter classes are needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps only the cursor's current row and never moves the cursor, so the caller must position it
   * first, as the loop in getTranslationFilesByParams does.
   */
  private TranslateFileEntity __entityCursorConverter_comCalverexSmartAiDbEntityTranslateFileEntity(
      @NonNull final Cursor cursor) {
    // Unlike the single-row lookups, getColumnIndex returns -1 for a missing column instead of
    // throwing, which lets callers pass queries that select only some columns.
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "fileId");
    final int _cursorIndexOfNoteFileId = CursorUtil.getColumnIndex(cursor, "noteFileId");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndex(cursor, "uid");
    final int _cursorIndexOfDirectoryId = CursorUtil.getColumnIndex(cursor, "directoryId");
    final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndex(cursor, "deviceUniqueId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndex(cursor, "recordTime");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfRecordType = CursorUtil.getColumnIndex(cursor, "recordType");
    final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndex(cursor, "audioFormat");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndex(cursor, "deviceId");
    final int _cursorIndexOfSource = CursorUtil.getColumnIndex(cursor, "source");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "filePath");
    final int _cursorIndexOfWavFilePath = CursorUtil.getColumnIndex(cursor, "wavFilePath");
    final int _cursorIndexOfAmplitudes = CursorUtil.getColumnIndex(cursor, "amplitudes");
    final int _cursorIndexOfVisit = CursorUtil.getColumnIndex(cursor, "visit");
    final int _cursorIndexOfOriginalLanguage = CursorUtil.getColumnIndex(cursor, "originalLanguage");
    final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndex(cursor, "targetLanguage");
    final int _cursorIndexOfOriginalText = CursorUtil.getColumnIndex(cursor, "originalText");
    final int _cursorIndexOfTargetText = CursorUtil.getColumnIndex(cursor, "targetText");
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(cursor, "recordId");
    final int _cursorIndexOfAgentId = CursorUtil.getColumnIndex(cursor, "agentId");
    final int _cursorIndexOfGid = CursorUtil.getColumnIndex(cursor, "gid");
    // A new entity is created for each row; a field whose column is absent keeps whatever the
    // no-argument constructor leaves in it.
    final TranslateFileEntity _entity = new TranslateFileEntity();
    // For example, with SELECT fileId, name FROM translate_file, only this block and the name
    // block run, and the other 21 setters are never called.
    if (_cursorIndexOfFileId != -1) {
      final Long _value;
      if (cursor.isNull(_cursorIndexOfFileId)) {
        _value = null;
      } else {
        // Present but non-NULL values are read as long; a present NULL still becomes null through
        // the isNull check above, never 0.
        _value = cursor.getLong(_cursorIndexOfFileId);
      }
      _entity.setFileId(_value);
    }
    if (_cursorIndexOfNoteFileId != -1) {
      final Long _value;
      if (cursor.isNull(_cursorIndexOfNoteFileId)) {
        _value = null;
      } else {
        _value = cursor.getLong(_cursorIndexOfNoteFileId);
      }
      _entity.setNoteFileId(_value);
    }
    if (_cursorIndexOfUid != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfUid)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfUid);
      }
      _entity.setUid(_value);
    }
    if (_cursorIndexOfDirectoryId != -1) {
      final Long _value;
      if (cursor.isNull(_cursorIndexOfDirectoryId)) {
        _value = null;
      } else {
        _value = cursor.getLong(_cursorIndexOfDirectoryId);
      }
      _entity.setDirectoryId(_value);
    }
    if (_cursorIndexOfDeviceUniqueId != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfDeviceUniqueId);
      }
      _entity.setDeviceUniqueId(_value);
    }
    if (_cursorIndexOfName != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfName)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_value);
    }
    if (_cursorIndexOfRecordTime != -1) {
      final Long _value;
      if (cursor.isNull(_cursorIndexOfRecordTime)) {
        _value = null;
      } else {
        _value = cursor.getLong(_cursorIndexOfRecordTime);
      }
      _entity.setRecordTime(_value);
    }
    if (_cursorIndexOfDuration != -1) {
      final Long _value;
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _value = null;
      } else {
        _value = cursor.getLong(_cursorIndexOfDuration);
      }
      _entity.setDuration(_value);
    }
    // Integer columns are read with getInt, as in the lookups, behind the same presence check and
    // NULL check.
    if (_cursorIndexOfRecordType != -1) {
      final Integer _value;
      if (cursor.isNull(_cursorIndexOfRecordType)) {
        _value = null;
      } else {
        _value = cursor.getInt(_cursorIndexOfRecordType);
      }
      _entity.setRecordType(_value);
    }
    if (_cursorIndexOfAudioFormat != -1) {
      final Integer _value;
      if (cursor.isNull(_cursorIndexOfAudioFormat)) {
        _value = null;
      } else {
        _value = cursor.getInt(_cursorIndexOfAudioFormat);
      }
      _entity.setAudioFormat(_value);
    }
    if (_cursorIndexOfDeviceId != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfDeviceId)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfDeviceId);
      }
      _entity.setDeviceId(_value);
    }
    if (_cursorIndexOfSource != -1) {
      final Integer _value;
      if (cursor.isNull(_cursorIndexOfSource)) {
        _value = null;
      } else {
        _value = cursor.getInt(_cursorIndexOfSource);
      }
      _entity.setSource(_value);
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfFilePath)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfFilePath);
      }
      _entity.setFilePath(_value);
    }
    if (_cursorIndexOfWavFilePath != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfWavFilePath)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfWavFilePath);
      }
      _entity.setWavFilePath(_value);
    }
    if (_cursorIndexOfAmplitudes != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfAmplitudes)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfAmplitudes);
      }
      _entity.setAmplitudes(_value);
    }
    if (_cursorIndexOfVisit != -1) {
      final Integer _value;
      if (cursor.isNull(_cursorIndexOfVisit)) {
        _value = null;
      } else {
        _value = cursor.getInt(_cursorIndexOfVisit);
      }
      _entity.setVisit(_value);
    }
    if (_cursorIndexOfOriginalLanguage != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfOriginalLanguage)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfOriginalLanguage);
      }
      _entity.setOriginalLanguage(_value);
    }
    if (_cursorIndexOfTargetLanguage != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfTargetLanguage)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfTargetLanguage);
      }
      _entity.setTargetLanguage(_value);
    }
    if (_cursorIndexOfOriginalText != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfOriginalText)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfOriginalText);
      }
      _entity.setOriginalText(_value);
    }
    if (_cursorIndexOfTargetText != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfTargetText)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfTargetText);
      }
      _entity.setTargetText(_value);
    }
    if (_cursorIndexOfRecordId != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfRecordId)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfRecordId);
      }
      _entity.setRecordId(_value);
    }
    if (_cursorIndexOfAgentId != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfAgentId)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfAgentId);
      }
      _entity.setAgentId(_value);
    }
    // gid is the last optional column checked; after this block every present column has been
    // copied exactly once.
    if (_cursorIndexOfGid != -1) {
      final String _value;
      if (cursor.isNull(_cursorIndexOfGid)) {
        _value = null;
      } else {
        _value = cursor.getString(_cursorIndexOfGid);
      }
      _entity.setGid(_value);
    }
    // Always returns a non-null entity, even when none of the 23 columns was present in the
    // cursor.
    return _entity;
  }
}
