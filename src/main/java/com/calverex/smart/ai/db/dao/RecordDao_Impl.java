/*
 * Gives synchronous Room access to recordings and the rows tied to them: record_file, folders in
 * records_folders, recognition segments in record_asr, and transfer and summary texts keyed by
 * file_id. The constructor builds one upsert adapter per table and update adapters for files,
 * folders and recognition rows. Each adapter binds a full row in column order, and private
 * converters map cursor rows back by column name. Every write opens its own transaction and
 * commits only after the statement returns. Every read acquires a pooled query, then closes the
 * cursor and releases the query in finally. Most setters change one column of one record_file row
 * chosen by id.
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

import com.calverex.smart.ai.db.entity.Directory;
import com.calverex.smart.ai.db.entity.RecordAsr;
import com.calverex.smart.ai.db.entity.RecordFile;
import com.calverex.smart.ai.db.entity.RecordFileAttribute;
import com.calverex.smart.ai.db.entity.RecordSummaryResult;
import com.calverex.smart.ai.db.entity.RecordTransferResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for record_file and the tables beside it (record_asr, record_transfer_result,
 * record_summary_result, records_folders), written the way TranslationDao_Impl is: every query is
 * the SQL of RecordDao as given, and the fields map to the columns that SQL names (fileId -> id,
 * recordId -> record_id, filePath -> file_path, storageKey -> key, deviceId -> did,
 * extAttribute -> ext_attribute ...; in record_asr id -> asr_result_id, fileId -> task_id,
 * recordId -> etag, requestId -> bg_id); the other fields keep their own names. Every public
 * method runs synchronously on the calling thread.
 */
public final class RecordDao_Impl implements RecordDao {
  /**
   * Shared database that every adapter and every query runs against. Transactions opened here nest
   * inside any transaction the caller already holds on the same thread.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter for record_file. With REPLACE, a save whose id already exists deletes the old
   * row and writes the object whole, so any field the object leaves null becomes NULL rather than
   * keeping its stored value.
   */
  private final EntityInsertionAdapter<RecordFile> __insertionAdapterOfRecordFileReplace;

  /**
   * Upsert adapter for record_asr. It is used by addRecordAsr, which returns the written rowid.
   */
  private final EntityInsertionAdapter<RecordAsr> __insertionAdapterOfRecordAsrReplace;

  /**
   * Upsert adapter for record_summary_result. Only insertSummaryResult uses it, and
   * saveSummaryResult depends on the row it creates.
   */
  private final EntityInsertionAdapter<RecordSummaryResult> __insertionAdapterOfRecordSummaryResultReplace;

  /**
   * Upsert adapter for records_folders. It is used by addDirectory.
   */
  private final EntityInsertionAdapter<Directory> __insertionAdapterOfDirectoryReplace;

  /**
   * Upsert adapter for record_transfer_result. It is the only path here that creates rows that
   * saveTransferResult can later update.
   */
  private final EntityInsertionAdapter<RecordTransferResult> __insertionAdapterOfRecordTransferResultReplace;

  /**
   * Keyed update for record_file, matched on id. updateRecordFile and updateRecordFiles share it.
   */
  private final EntityDeletionOrUpdateAdapter<RecordFile> __updateAdapterOfRecordFile;

  /**
   * Keyed update for records_folders, matched on id.
   */
  private final EntityDeletionOrUpdateAdapter<Directory> __updateAdapterOfDirectory;

  /**
   * Keyed update for record_asr, matched on asr_result_id.
   */
  private final EntityDeletionOrUpdateAdapter<RecordAsr> __updateAdapterOfRecordAsr;

  /**
   * Builds all eight adapters once against the given database. Each adapter prepares its SQL
   * lazily and reuses the statement across calls, so the instance is meant to live as long as the
   * database.
   */
  public RecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordFileReplace = new EntityInsertionAdapter<RecordFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `record_file` (`id`,`uid`,`directory_id`,`deviceUniqueId`,`name`,`recordTime`,`duration`,`recordType`,`audioFormat`,`did`,`source`,`file_path`,`wavFilePath`,`amplitudes`,`status`,`visit`,`remove`,`key`,`transfer`,`create_at`,`update_at`,`removeAt`,`transferType`,`needTranslate`,`originalLanguage`,`targetLanguage`,`record_id`,`agentId`,`gid`,`cloud_transcription`,`summary`,`translate_state`,`translateFileId`,`ext_attribute`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds 34 parameters in the order of the column list. Every field except cloudTranscription
      // and extAttribute has a null branch. Those two are always written, so a new object must
      // have them set, and a null fileId writes NULL into id.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordFile value) {
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFileId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getDirectoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDirectoryId());
        }
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceUniqueId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRecordTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDuration());
        }
        if (value.getRecordType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRecordType());
        }
        if (value.getAudioFormat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAudioFormat());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSource());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilePath());
        }
        if (value.getWavFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWavFilePath());
        }
        if (value.getAmplitudes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAmplitudes());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getStatus());
        }
        if (value.getVisit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVisit());
        }
        // The Boolean remove is stored as 1, 0 or NULL. The list queries filter with remove equal
        // to a bound 1 or 0, so a row saved with NULL here is returned for neither true nor false.
        final Integer _tmp17 = value.getRemove() == null ? null : (value.getRemove() ? 1 : 0);
        if (_tmp17 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp17);
        }
        if (value.getStorageKey() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStorageKey());
        }
        if (value.getTransfer() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getTransfer());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCreateAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getUpdateAt());
        }
        if (value.getRemoveAt() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getRemoveAt());
        }
        if (value.getTransferType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getTransferType());
        }
        if (value.getNeedTranslate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNeedTranslate());
        }
        if (value.getOriginalLanguage() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getOriginalLanguage());
        }
        if (value.getTargetLanguage() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTargetLanguage());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecordId());
        }
        if (value.getAgentId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAgentId());
        }
        if (value.getGid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGid());
        }
        // Stored as 1 or 0 with no NULL case. The converter turns any nonzero value back into
        // true.
        stmt.bindLong(30, (value.getCloudTranscription() ? 1L : 0L));
        if (value.getSummary() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getSummary());
        }
        if (value.getTranslateState() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getTranslateState());
        }
        if (value.getTranslateFileId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getTranslateFileId());
        }
        // Bound as a plain long with no null branch. queryAllRecordAttributes and
        // updateExtAttribute read and write this same column.
        stmt.bindLong(34, value.getExtAttribute());
      }
    };
    this.__insertionAdapterOfRecordAsrReplace = new EntityInsertionAdapter<RecordAsr>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `record_asr` (`asr_result_id`,`task_id`,`deviceId`,`etag`,`bg_id`,`beginTime`,`endTime`,`channel`,`text`,`asr`,`translate`,`status`,`businessType`,`ttsPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fourteen parameters, each with a null branch. A RecordAsr whose id is null therefore
      // writes NULL into asr_result_id. A recognition row saved that way has no id to match later
      // in updateAsrResult or getAsrResultById.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordAsr value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFileId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordId());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequestId());
        }
        if (value.getBeginTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBeginTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEndTime());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChannel());
        }
        if (value.getText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getText());
        }
        if (value.getAsr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAsr());
        }
        if (value.getTranslate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTranslate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStatus());
        }
        if (value.getBusinessType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBusinessType());
        }
        if (value.getTtsFilePth() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTtsFilePth());
        }
      }
    };
    this.__insertionAdapterOfRecordSummaryResultReplace = new EntityInsertionAdapter<RecordSummaryResult>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `record_summary_result` (`id`,`file_id`,`result`) VALUES (?,?,?)";
      }

      // The entity's text field fills the result column. The transfer adapter and both result
      // converters use the same mapping, so getTransferSummaryResult and the text of
      // findSummaryByFileId read back what this wrote.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordSummaryResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFileId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
      }
    };
    this.__insertionAdapterOfDirectoryReplace = new EntityInsertionAdapter<Directory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `records_folders` (`id`,`name`,`uid`,`color`,`icon`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?)";
      }

      // Seven parameters for a folder, all nullable. The id column doubles as the key that
      // updateDirectory and deleteDirectoryById match.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Directory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreateAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpdateAt());
        }
      }
    };
    this.__insertionAdapterOfRecordTransferResultReplace = new EntityInsertionAdapter<RecordTransferResult>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `record_transfer_result` (`id`,`file_id`,`result`) VALUES (?,?,?)";
      }

      // Same three-column shape as the summary adapter, writing id, file_id and the text into
      // result.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordTransferResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFileId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
      }
    };
    this.__updateAdapterOfRecordFile = new EntityDeletionOrUpdateAdapter<RecordFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `record_file` SET `id` = ?,`uid` = ?,`directory_id` = ?,`deviceUniqueId` = ?,`name` = ?,`recordTime` = ?,`duration` = ?,`recordType` = ?,`audioFormat` = ?,`did` = ?,`source` = ?,`file_path` = ?,`wavFilePath` = ?,`amplitudes` = ?,`status` = ?,`visit` = ?,`remove` = ?,`key` = ?,`transfer` = ?,`create_at` = ?,`update_at` = ?,`removeAt` = ?,`transferType` = ?,`needTranslate` = ?,`originalLanguage` = ?,`targetLanguage` = ?,`record_id` = ?,`agentId` = ?,`gid` = ?,`cloud_transcription` = ?,`summary` = ?,`translate_state` = ?,`translateFileId` = ?,`ext_attribute` = ? WHERE `id` = ?";
      }

      // Binds the same 34 columns as the insert adapter, then fileId again as parameter 35 for the
      // WHERE clause. SET and WHERE therefore use one id, so the update cannot move a row to
      // another id.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordFile value) {
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getFileId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getDirectoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDirectoryId());
        }
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceUniqueId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getRecordTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDuration());
        }
        if (value.getRecordType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRecordType());
        }
        if (value.getAudioFormat() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAudioFormat());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDeviceId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getSource());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilePath());
        }
        if (value.getWavFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWavFilePath());
        }
        if (value.getAmplitudes() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAmplitudes());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getStatus());
        }
        if (value.getVisit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVisit());
        }
        final Integer _tmp17 = value.getRemove() == null ? null : (value.getRemove() ? 1 : 0);
        if (_tmp17 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp17);
        }
        if (value.getStorageKey() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStorageKey());
        }
        if (value.getTransfer() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getTransfer());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getCreateAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getUpdateAt());
        }
        if (value.getRemoveAt() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getRemoveAt());
        }
        if (value.getTransferType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getTransferType());
        }
        if (value.getNeedTranslate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getNeedTranslate());
        }
        if (value.getOriginalLanguage() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getOriginalLanguage());
        }
        if (value.getTargetLanguage() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTargetLanguage());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecordId());
        }
        if (value.getAgentId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAgentId());
        }
        if (value.getGid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGid());
        }
        stmt.bindLong(30, (value.getCloudTranscription() ? 1L : 0L));
        if (value.getSummary() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getSummary());
        }
        if (value.getTranslateState() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getTranslateState());
        }
        if (value.getTranslateFileId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getTranslateFileId());
        }
        stmt.bindLong(34, value.getExtAttribute());
        // With a null fileId the WHERE compares id to NULL, which is never true in SQL, so an
        // unsaved RecordFile passed to updateRecordFile changes no row.
        if (value.getFileId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getFileId());
        }
      }
    };
    this.__updateAdapterOfDirectory = new EntityDeletionOrUpdateAdapter<Directory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `records_folders` SET `id` = ?,`name` = ?,`uid` = ?,`color` = ?,`icon` = ?,`create_at` = ?,`update_at` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 7 are the folder columns, and parameter 8 repeats id for the WHERE clause.
      // A folder with a null id updates nothing.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Directory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getCreateAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreateAt());
        }
        if (value.getUpdateAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpdateAt());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__updateAdapterOfRecordAsr = new EntityDeletionOrUpdateAdapter<RecordAsr>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `record_asr` SET `asr_result_id` = ?,`task_id` = ?,`deviceId` = ?,`etag` = ?,`bg_id` = ?,`beginTime` = ?,`endTime` = ?,`channel` = ?,`text` = ?,`asr` = ?,`translate` = ?,`status` = ?,`businessType` = ?,`ttsPath` = ? WHERE `asr_result_id` = ?";
      }

      // Fourteen column values, then the id again as parameter 15 for WHERE asr_result_id. A null
      // id updates nothing.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final RecordAsr value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFileId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordId());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRequestId());
        }
        if (value.getBeginTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBeginTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEndTime());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChannel());
        }
        if (value.getText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getText());
        }
        if (value.getAsr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAsr());
        }
        if (value.getTranslate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTranslate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getStatus());
        }
        if (value.getBusinessType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBusinessType());
        }
        if (value.getTtsFilePth() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTtsFilePth());
        }
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
  }

  /**
   * The CASE chooses the sort column from the bound string. 'create_at' sorts by create_at and
   * 'update_at' by update_at. Any other string gives every row a NULL sort value, so rows come
   * back in whatever order SQLite yields. remove is bound as 1 or 0, so true lists removed files
   * and false lists the rest.
   */
  @Override
  public List<RecordFile> getAllFileASC(final String orderBy, final boolean remove) {
    final String _sql = "SELECT * FROM record_file WHERE remove = ? ORDER BY CASE ? WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmpRemove = remove ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpRemove);
    _argIndex++;
    _statement.bindString(_argIndex, orderBy);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter and column choice as getAllFileASC, in the other direction. SQLite sorts NULL
   * lowest, so rows whose chosen column is NULL come last here and first in the ascending form.
   */
  @Override
  public List<RecordFile> getAllFileDESC(final String orderBy, final boolean remove) {
    final String _sql = "SELECT * FROM record_file WHERE remove = ? ORDER BY CASE ? WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmpRemove = remove ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpRemove);
    _argIndex++;
    _statement.bindString(_argIndex, orderBy);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rowid that insertAndReturnId reports for the written row. With REPLACE on an
   * existing id, the old row is deleted first and the new one takes its place.
   */
  @Override
  public long addRecordFile(final RecordFile recordFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecordFileReplace.insertAndReturnId(recordFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Has no LIMIT but reads only the first cursor row. With duplicate record_id values it returns
   * whichever row SQLite yields first, and null when none match.
   */
  @Override
  public RecordFile getRecordFileByRecordId(final String recordId) {
    final String _sql = "SELECT * FROM record_file WHERE record_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, recordId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordFile(_cursor);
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
   * LIMIT 1 lets SQLite stop at the first match. The result has the same meaning as
   * getRecordFileByRecordId, null included.
   */
  @Override
  public RecordFile getFileByRecordId(final String recordId) {
    final String _sql = "SELECT * FROM record_file WHERE record_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, recordId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordFile(_cursor);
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
   * Upserts a recognition segment and returns its rowid. For example, a call that assigns a fresh
   * asr_result_id returns the value that later calls to updateTransferRealTimeResult or
   * getAsrResultById can use.
   */
  @Override
  public long addRecordAsr(final RecordAsr recordAsr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecordAsrReplace.insertAndReturnId(recordAsr);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites only the text column of one recognition row and leaves asr, translate and status as
   * stored. If no row has asrId, nothing changes and no error is raised.
   */
  @Override
  public void updateTransferRealTimeResult(final long asrId, final String text) {
    final String _sql = "UPDATE record_asr SET text = ? WHERE asr_result_id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, text);
    _argIndex++;
    _statement.bindLong(_argIndex, asrId);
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
   * Upserts a summary row. saveSummaryResult only updates, so this must run first for a file
   * before its text can be saved that way.
   */
  @Override
  public void insertSummaryResult(final RecordSummaryResult result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordSummaryResultReplace.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row with the file's id in one transaction. Fields that are null
   * on the object become NULL in the table.
   */
  @Override
  public void updateRecordFile(final RecordFile text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecordFile.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the record_file row outright rather than setting its remove column. The SQL is the
   * same as forceRemoveRecordFile.
   */
  @Override
  public void removeRecordFile(final long fileId) {
    final String _sql = "DELETE FROM record_file WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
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
   * Builds one IN list with a placeholder per element. For example, three ids give DELETE FROM
   * record_file WHERE id IN (?,?,?) with the ids bound to 1, 2 and 3. A null element binds NULL,
   * which matches no id. The statement is compiled on each call because its text depends on the
   * list size.
   */
  @Override
  public void forceRemoveRecordList(final List<Long> fileIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM record_file WHERE id IN (");
    final int _inputSizeFileIdList = fileIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeFileIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : fileIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes only file_path for the row with fileId. The other path columns, such as wavFilePath,
   * are left as they are.
   */
  @Override
  public void updateFilePath(final long fileId, final String filePath) {
    final String _sql = "UPDATE record_file SET file_path = ? WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, filePath);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Returns null both when no row has the id and when its file_path is NULL, so callers cannot
   * tell those apart.
   */
  @Override
  public String getFilePathFromRecordFile(final long fileId) {
    final String _sql = "SELECT file_path FROM record_file WHERE id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Runs a query built by the caller, which must select from record_file. Columns are looked up by
   * name, so a partial projection still converts and leaves the missing fields as a new RecordFile
   * has them. Only the cursor is closed, because the query object belongs to the caller.
   */
  @Override
  public List<RecordFile> getFilesByParams(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordFile _item;
        _item = __entityCursorConverter_RecordFile(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Hard delete by id, with the same SQL as removeRecordFile. A missing id deletes nothing.
   */
  @Override
  public void forceRemoveRecordFile(final long fileId) {
    final String _sql = "DELETE FROM record_file WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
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
   * Upserts the whole list in one transaction and returns one rowid per element, in list order. A
   * failure on any element rolls all of them back.
   */
  @Override
  public List<Long> insertRecordFiles(final List<RecordFile> recordFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfRecordFileReplace.insertAndReturnIdsList(recordFiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every row, removed or not, with no filter or order.
   */
  @Override
  public List<RecordFile> queryAllRecordFiles() {
    final String _sql = "SELECT * FROM record_file";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the first column of the first row as an int, so the caller's query must put the count
   * first. An empty result gives 0.
   */
  @Override
  public int countFile(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Selects only the three columns that RecordFileAttribute holds, so the whole table can be
   * scanned without loading paths, amplitudes or texts.
   */
  @Override
  public List<RecordFileAttribute> queryAllRecordAttributes() {
    final String _sql = "SELECT id,record_id,ext_attribute FROM record_file";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFileAttribute> _result = new ArrayList<RecordFileAttribute>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFileAttribute(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Placeholders are bound in SQL order: the directory id, remove as 1 or 0, then the sort column
   * name. The CASE treats the name as in getAllFileDESC, and only files in that folder are
   * returned.
   */
  @Override
  public List<RecordFile> getFileListByDirectoryDESC(final long directoryId, final String orderBy, final boolean remove) {
    final String _sql = "SELECT * FROM record_file WHERE directory_id = ? AND remove = ? ORDER BY CASE ? WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, directoryId);
    _argIndex++;
    final int _tmpRemove = remove ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpRemove);
    _argIndex++;
    _statement.bindString(_argIndex, orderBy);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ascending form of getFileListByDirectoryDESC, with the same three bindings in the same order.
   */
  @Override
  public List<RecordFile> getFileListByDirectoryASC(final long directoryId, final String orderBy, final boolean remove) {
    final String _sql = "SELECT * FROM record_file WHERE directory_id = ? AND remove = ? ORDER BY CASE ? WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, directoryId);
    _argIndex++;
    final int _tmpRemove = remove ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpRemove);
    _argIndex++;
    _statement.bindString(_argIndex, orderBy);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Upserts a folder. An existing id is replaced whole.
   */
  @Override
  public void addDirectory(final Directory text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirectoryReplace.insert(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Keyed update of a folder by its id. An unknown id changes nothing.
   */
  @Override
  public void updateDirectory(final Directory text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDirectory.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the folder row by id. The statement names only records_folders.
   */
  @Override
  public void deleteDirectoryById(final long id) {
    final String _sql = "DELETE FROM records_folders WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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
   * Returns the folder with that id, or null. Its converter fills only columns that the cursor
   * has.
   */
  @Override
  public Directory getDirectoryById(final long id) {
    final String _sql = "SELECT * FROM records_folders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Directory _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_Directory(_cursor);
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
   * Runs a caller-built query over folders and converts each row by column name. The caller keeps
   * ownership of the query object.
   */
  @Override
  public List<Directory> getDirectoryList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Directory> _result = new ArrayList<Directory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Directory _item;
        _item = __entityCursorConverter_Directory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reads the key column of one file. Returns null both for a missing row and for a NULL key.
   */
  @Override
  public String getStorageKey(final long fileId) {
    final String _sql = "SELECT key FROM record_file WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Returns a boxed Long so that no match gives null instead of 0. The key is bound as text, and
   * LIMIT 1 picks the first file if several share it.
   */
  @Override
  public Long getRecordFileIdByKey(final String key) {
    final String _sql = "SELECT id FROM record_file WHERE key=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Same lookup shape as getRecordFileIdByKey, matching on record_id instead of key.
   */
  @Override
  public Long getRecordFileIdByRecordId(final String recordId) {
    final String _sql = "SELECT id FROM record_file WHERE record_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, recordId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
   * Writes the storage key of one file. getStorageKey and getRecordFileIdByKey read this same
   * column.
   */
  @Override
  public void saveKey(final String key, final long fileId) {
    final String _sql = "UPDATE record_file SET key=? WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Both the query text and the argument count come from the list size, and the pooled query is
   * acquired with that count. For example, two ids give id IN (?,?) with two bindings. Rows come
   * back in SQLite's order, not the order of the list, and ids with no row are simply absent.
   */
  @Override
  public List<RecordFile> getRecordFilesByIds(final List<Long> fileIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM record_file WHERE id IN (");
    final int _inputSizeFileIds = fileIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeFileIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSizeFileIds);
    int _argIndex = 1;
    for (Long _item : fileIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same placeholder expansion as getRecordFilesByIds, with string record ids. A null element
   * binds NULL and matches nothing.
   */
  @Override
  public List<RecordFile> getRecordFilesByRecordIds(final List<String> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM record_file WHERE record_id IN (");
    final int _inputSizeRecordIds = recordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeRecordIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSizeRecordIds);
    int _argIndex = 1;
    for (String _item : recordIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordFile> _result = new ArrayList<RecordFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordFile(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LIMIT 1: if several transfer rows share the file id, only the first that SQLite yields is
   * returned. Returns null when there are none.
   */
  @Override
  public RecordTransferResult findTransferResultByFileId(final long fileId) {
    final String _sql = "SELECT * FROM record_transfer_result WHERE file_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordTransferResult _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordTransferResult(_cursor);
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
   * Summary counterpart of findTransferResultByFileId, also returning the first match or null.
   */
  @Override
  public RecordSummaryResult findSummaryByFileId(final long fileId) {
    final String _sql = "SELECT * FROM record_summary_result WHERE file_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordSummaryResult _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordSummaryResult(_cursor);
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
   * Upserts a transfer row. saveTransferResult can change its text only after a row for the file
   * exists.
   */
  @Override
  public void insertTransferResult(final RecordTransferResult result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordTransferResultReplace.insert(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were deleted. For example, it returns 0 when the file had no transfer
   * result.
   */
  @Override
  public int deleteTransferByFileId(final long fileId) {
    final String _sql = "DELETE FROM record_transfer_result WHERE file_id=?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.beginTransaction();
    try {
      final int _result = _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of summary rows removed for the file.
   */
  @Override
  public int deleteSummaryByFileId(final long fileId) {
    final String _sql = "DELETE FROM record_summary_result WHERE file_id=?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.beginTransaction();
    try {
      final int _result = _statement.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads only the result text of the first transfer row for the file. Returns null for no row and
   * for NULL text alike.
   */
  @Override
  public String getTransferResult(final long fileId) {
    final String _sql = "SELECT result FROM record_transfer_result WHERE file_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Same as getTransferResult, reading record_summary_result.
   */
  @Override
  public String getTransferSummaryResult(final long fileId) {
    final String _sql = "SELECT result FROM record_summary_result WHERE file_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * UPDATE only: with no record_summary_result row for the file nothing is written, so
   * insertSummaryResult must create the row first. Every row with that file_id receives the same
   * text.
   */
  @Override
  public void saveSummaryResult(final long fileId, final String text) {
    final String _sql = "UPDATE record_summary_result SET result=? WHERE file_id=? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, text);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * UPDATE only, like saveSummaryResult. A file with no transfer row is left without one until
   * insertTransferResult runs.
   */
  @Override
  public void saveTransferResult(final long fileId, final String text) {
    final String _sql = "UPDATE record_transfer_result SET result=? WHERE file_id=? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindString(_argIndex, text);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Sets the integer summary column on record_file. This is separate from the summary text held in
   * record_summary_result.
   */
  @Override
  public void setSummary(final long fileId, final int summary) {
    final String _sql = "UPDATE record_file SET summary=? WHERE id = ? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, summary);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Matches on both device id and file id. Returns 0 when no row matches, and reads status with
   * getInt without an isNull check.
   */
  @Override
  public int getFileStatus(final String deviceId, final long id) {
    final String _sql = "Select status from record_file WHERE did = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deviceId);
    _argIndex++;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Touches only update_at. This is the column the list queries sort by when asked for
   * 'update_at'.
   */
  @Override
  public void setUpdateAt(final long fileId, final long time) {
    final String _sql = "UPDATE record_file SET  update_at = ? WHERE id = ? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Returns the did value of one file, or null when the id is unknown or the column is NULL.
   */
  @Override
  public String getDeviceId(final long fileId) {
    final String _sql = "Select did from record_file WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Returns the record_id of one file, or null for an unknown id.
   */
  @Override
  public String getRecordId(final long fileId) {
    final String _sql = "Select record_id from record_file WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
   * Writes the visit column of one file. An unknown id changes nothing.
   */
  @Override
  public void setVisit(final long fileId, final int visit) {
    final String _sql = "UPDATE record_file SET visit=? WHERE id = ? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, visit);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Writes the transfer column that getTransferStatus reads back.
   */
  @Override
  public void setTransfer(final long fileId, final int transfer) {
    final String _sql = "UPDATE record_file SET transfer=? WHERE id = ? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transfer);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Returns 0 when no row has the id. The column is read with getInt and no isNull check.
   */
  @Override
  public int getTransferStatus(final long fileId) {
    final String _sql = "Select transfer from record_file WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same SQL as updateRecordFileStatus. getFileStatus reads the value back.
   */
  @Override
  public void setStatus(final long fileId, final int status) {
    final String _sql = "UPDATE record_file SET status=? WHERE id = ? ";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Looks only at the first row for the device: a nonzero value gives true, and a device with no
   * rows gives false.
   */
  @Override
  public boolean isDeviceSyn(final String deviceId) {
    final String _sql = "select device_syn from record_file WHERE did = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deviceId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All three arguments are bound as text, in the order of the WHERE clause: task_id, etag, then
   * asr_result_id. Every matching row is returned as a list, which is empty when nothing matches.
   */
  @Override
  public List<RecordAsr> getTransferRealTimeResult(final String fileId, final String recordId, final String asrId) {
    final String _sql = "select * from record_asr where task_id=? AND etag=? AND asr_result_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    _argIndex++;
    _statement.bindString(_argIndex, recordId);
    _argIndex++;
    _statement.bindString(_argIndex, asrId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordAsr> _result = new ArrayList<RecordAsr>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordAsr(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LIMIT 1 on the id. Returns null when the file does not exist.
   */
  @Override
  public RecordFile getRecordFileById(final long id) {
    final String _sql = "select * from record_file WHERE id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordFile _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordFile(_cursor);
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
   * Writes translate_state for one file. An unknown id changes nothing.
   */
  @Override
  public void setTranslateState(final long fileId, final int status) {
    final String _sql = "Update record_file SET translate_state=? where id=?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * handleMultiple runs the keyed update once per element inside this single transaction. Elements
   * with a null or unknown id change nothing, and an exception on any element rolls back the whole
   * batch.
   */
  @Override
  public void updateRecordFiles(final List<RecordFile> recordFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecordFile.handleMultiple(recordFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Keyed update on asr_result_id that rewrites all fourteen columns. A null id matches no row.
   */
  @Override
  public void updateAsrResult(final RecordAsr text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecordAsr.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Has no LIMIT and takes the first row, or null when none match.
   */
  @Override
  public RecordAsr getAsrResultById(final int id) {
    final String _sql = "SELECT * from record_asr WHERE asr_result_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordAsr _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordAsr(_cursor);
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
   * Finds a recognition row by the request id that addRecordAsr stored. LIMIT 1 applies, and null
   * is returned on no match.
   */
  @Override
  public RecordAsr getAsrResult(final String requestId) {
    final String _sql = "SELECT * from record_asr WHERE bg_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, requestId);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RecordAsr _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_RecordAsr(_cursor);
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
   * Takes an int while the entity holds a boolean. The converter reads any nonzero value back as
   * true, so for example 2 becomes true.
   */
  @Override
  public void setCloudTranscription(final long fileId, final int cloudTranscription) {
    final String _sql = "UPDATE record_file SET cloud_transcription=? WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cloudTranscription);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Replaces the whole ext_attribute value of one file. queryAllRecordAttributes returns it
   * alongside id and record_id.
   */
  @Override
  public void updateExtAttribute(final long fileId, final long extAttribute) {
    final String _sql = "UPDATE record_file SET ext_attribute=? WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, extAttribute);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Same statement as setStatus. It exists as a second entry point with identical effect.
   */
  @Override
  public void updateRecordFileStatus(final long fileId, final int status) {
    final String _sql = "UPDATE record_file SET status=? WHERE id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _statement = __db.compileStatement(_sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex++;
    _statement.bindLong(_argIndex, fileId);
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
   * Starts from new RecordFile() and calls a setter only for columns present in the cursor.
   * Projections such as caller-built queries therefore leave the other fields at their defaults.
   * Nullable columns are checked with isNull first, so a NULL stays null instead of reaching
   * getLong or getInt.
   */
  private RecordFile __entityCursorConverter_RecordFile(@NonNull final Cursor cursor) {
    final RecordFile _entity;
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndex(cursor, "uid");
    final int _cursorIndexOfDirectoryId = CursorUtil.getColumnIndex(cursor, "directory_id");
    final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndex(cursor, "deviceUniqueId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndex(cursor, "recordTime");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(cursor, "duration");
    final int _cursorIndexOfRecordType = CursorUtil.getColumnIndex(cursor, "recordType");
    final int _cursorIndexOfAudioFormat = CursorUtil.getColumnIndex(cursor, "audioFormat");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndex(cursor, "did");
    final int _cursorIndexOfSource = CursorUtil.getColumnIndex(cursor, "source");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "file_path");
    final int _cursorIndexOfWavFilePath = CursorUtil.getColumnIndex(cursor, "wavFilePath");
    final int _cursorIndexOfAmplitudes = CursorUtil.getColumnIndex(cursor, "amplitudes");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfVisit = CursorUtil.getColumnIndex(cursor, "visit");
    final int _cursorIndexOfRemove = CursorUtil.getColumnIndex(cursor, "remove");
    final int _cursorIndexOfStorageKey = CursorUtil.getColumnIndex(cursor, "key");
    final int _cursorIndexOfTransfer = CursorUtil.getColumnIndex(cursor, "transfer");
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndex(cursor, "update_at");
    final int _cursorIndexOfRemoveAt = CursorUtil.getColumnIndex(cursor, "removeAt");
    final int _cursorIndexOfTransferType = CursorUtil.getColumnIndex(cursor, "transferType");
    final int _cursorIndexOfNeedTranslate = CursorUtil.getColumnIndex(cursor, "needTranslate");
    final int _cursorIndexOfOriginalLanguage = CursorUtil.getColumnIndex(cursor, "originalLanguage");
    final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndex(cursor, "targetLanguage");
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(cursor, "record_id");
    final int _cursorIndexOfAgentId = CursorUtil.getColumnIndex(cursor, "agentId");
    final int _cursorIndexOfGid = CursorUtil.getColumnIndex(cursor, "gid");
    final int _cursorIndexOfCloudTranscription = CursorUtil.getColumnIndex(cursor, "cloud_transcription");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndex(cursor, "summary");
    final int _cursorIndexOfTranslateState = CursorUtil.getColumnIndex(cursor, "translate_state");
    final int _cursorIndexOfTranslateFileId = CursorUtil.getColumnIndex(cursor, "translateFileId");
    final int _cursorIndexOfExtAttribute = CursorUtil.getColumnIndex(cursor, "ext_attribute");
    _entity = new RecordFile();
    if (_cursorIndexOfFileId != -1) {
      final Long _tmpFileId;
      if (cursor.isNull(_cursorIndexOfFileId)) {
        _tmpFileId = null;
      } else {
        _tmpFileId = cursor.getLong(_cursorIndexOfFileId);
      }
      _entity.setFileId(_tmpFileId);
    }
    if (_cursorIndexOfUid != -1) {
      final String _tmpUid;
      if (cursor.isNull(_cursorIndexOfUid)) {
        _tmpUid = null;
      } else {
        _tmpUid = cursor.getString(_cursorIndexOfUid);
      }
      _entity.setUid(_tmpUid);
    }
    if (_cursorIndexOfDirectoryId != -1) {
      final Long _tmpDirectoryId;
      if (cursor.isNull(_cursorIndexOfDirectoryId)) {
        _tmpDirectoryId = null;
      } else {
        _tmpDirectoryId = cursor.getLong(_cursorIndexOfDirectoryId);
      }
      _entity.setDirectoryId(_tmpDirectoryId);
    }
    if (_cursorIndexOfDeviceUniqueId != -1) {
      final String _tmpDeviceUniqueId;
      if (cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
        _tmpDeviceUniqueId = null;
      } else {
        _tmpDeviceUniqueId = cursor.getString(_cursorIndexOfDeviceUniqueId);
      }
      _entity.setDeviceUniqueId(_tmpDeviceUniqueId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfRecordTime != -1) {
      final Long _tmpRecordTime;
      if (cursor.isNull(_cursorIndexOfRecordTime)) {
        _tmpRecordTime = null;
      } else {
        _tmpRecordTime = cursor.getLong(_cursorIndexOfRecordTime);
      }
      _entity.setRecordTime(_tmpRecordTime);
    }
    if (_cursorIndexOfDuration != -1) {
      final Long _tmpDuration;
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _tmpDuration = null;
      } else {
        _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
      }
      _entity.setDuration(_tmpDuration);
    }
    if (_cursorIndexOfRecordType != -1) {
      final Integer _tmpRecordType;
      if (cursor.isNull(_cursorIndexOfRecordType)) {
        _tmpRecordType = null;
      } else {
        _tmpRecordType = cursor.getInt(_cursorIndexOfRecordType);
      }
      _entity.setRecordType(_tmpRecordType);
    }
    if (_cursorIndexOfAudioFormat != -1) {
      final Integer _tmpAudioFormat;
      if (cursor.isNull(_cursorIndexOfAudioFormat)) {
        _tmpAudioFormat = null;
      } else {
        _tmpAudioFormat = cursor.getInt(_cursorIndexOfAudioFormat);
      }
      _entity.setAudioFormat(_tmpAudioFormat);
    }
    if (_cursorIndexOfDeviceId != -1) {
      final String _tmpDeviceId;
      if (cursor.isNull(_cursorIndexOfDeviceId)) {
        _tmpDeviceId = null;
      } else {
        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
      }
      _entity.setDeviceId(_tmpDeviceId);
    }
    if (_cursorIndexOfSource != -1) {
      final Integer _tmpSource;
      if (cursor.isNull(_cursorIndexOfSource)) {
        _tmpSource = null;
      } else {
        _tmpSource = cursor.getInt(_cursorIndexOfSource);
      }
      _entity.setSource(_tmpSource);
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _tmpFilePath;
      if (cursor.isNull(_cursorIndexOfFilePath)) {
        _tmpFilePath = null;
      } else {
        _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
      }
      _entity.setFilePath(_tmpFilePath);
    }
    if (_cursorIndexOfWavFilePath != -1) {
      final String _tmpWavFilePath;
      if (cursor.isNull(_cursorIndexOfWavFilePath)) {
        _tmpWavFilePath = null;
      } else {
        _tmpWavFilePath = cursor.getString(_cursorIndexOfWavFilePath);
      }
      _entity.setWavFilePath(_tmpWavFilePath);
    }
    if (_cursorIndexOfAmplitudes != -1) {
      final String _tmpAmplitudes;
      if (cursor.isNull(_cursorIndexOfAmplitudes)) {
        _tmpAmplitudes = null;
      } else {
        _tmpAmplitudes = cursor.getString(_cursorIndexOfAmplitudes);
      }
      _entity.setAmplitudes(_tmpAmplitudes);
    }
    if (_cursorIndexOfStatus != -1) {
      final Integer _tmpStatus;
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
      }
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfVisit != -1) {
      final Integer _tmpVisit;
      if (cursor.isNull(_cursorIndexOfVisit)) {
        _tmpVisit = null;
      } else {
        _tmpVisit = cursor.getInt(_cursorIndexOfVisit);
      }
      _entity.setVisit(_tmpVisit);
    }
    // Any nonzero stored value reads back as true, and NULL stays null. This mirrors the 1, 0 or
    // NULL written by the adapters.
    if (_cursorIndexOfRemove != -1) {
      final Boolean _tmpRemove;
      if (cursor.isNull(_cursorIndexOfRemove)) {
        _tmpRemove = null;
      } else {
        _tmpRemove = cursor.getInt(_cursorIndexOfRemove) != 0;
      }
      _entity.setRemove(_tmpRemove);
    }
    if (_cursorIndexOfStorageKey != -1) {
      final String _tmpStorageKey;
      if (cursor.isNull(_cursorIndexOfStorageKey)) {
        _tmpStorageKey = null;
      } else {
        _tmpStorageKey = cursor.getString(_cursorIndexOfStorageKey);
      }
      _entity.setStorageKey(_tmpStorageKey);
    }
    if (_cursorIndexOfTransfer != -1) {
      final Integer _tmpTransfer;
      if (cursor.isNull(_cursorIndexOfTransfer)) {
        _tmpTransfer = null;
      } else {
        _tmpTransfer = cursor.getInt(_cursorIndexOfTransfer);
      }
      _entity.setTransfer(_tmpTransfer);
    }
    if (_cursorIndexOfCreateAt != -1) {
      final Long _tmpCreateAt;
      if (cursor.isNull(_cursorIndexOfCreateAt)) {
        _tmpCreateAt = null;
      } else {
        _tmpCreateAt = cursor.getLong(_cursorIndexOfCreateAt);
      }
      _entity.setCreateAt(_tmpCreateAt);
    }
    if (_cursorIndexOfUpdateAt != -1) {
      final Long _tmpUpdateAt;
      if (cursor.isNull(_cursorIndexOfUpdateAt)) {
        _tmpUpdateAt = null;
      } else {
        _tmpUpdateAt = cursor.getLong(_cursorIndexOfUpdateAt);
      }
      _entity.setUpdateAt(_tmpUpdateAt);
    }
    if (_cursorIndexOfRemoveAt != -1) {
      final Long _tmpRemoveAt;
      if (cursor.isNull(_cursorIndexOfRemoveAt)) {
        _tmpRemoveAt = null;
      } else {
        _tmpRemoveAt = cursor.getLong(_cursorIndexOfRemoveAt);
      }
      _entity.setRemoveAt(_tmpRemoveAt);
    }
    if (_cursorIndexOfTransferType != -1) {
      final Integer _tmpTransferType;
      if (cursor.isNull(_cursorIndexOfTransferType)) {
        _tmpTransferType = null;
      } else {
        _tmpTransferType = cursor.getInt(_cursorIndexOfTransferType);
      }
      _entity.setTransferType(_tmpTransferType);
    }
    if (_cursorIndexOfNeedTranslate != -1) {
      final Integer _tmpNeedTranslate;
      if (cursor.isNull(_cursorIndexOfNeedTranslate)) {
        _tmpNeedTranslate = null;
      } else {
        _tmpNeedTranslate = cursor.getInt(_cursorIndexOfNeedTranslate);
      }
      _entity.setNeedTranslate(_tmpNeedTranslate);
    }
    if (_cursorIndexOfOriginalLanguage != -1) {
      final String _tmpOriginalLanguage;
      if (cursor.isNull(_cursorIndexOfOriginalLanguage)) {
        _tmpOriginalLanguage = null;
      } else {
        _tmpOriginalLanguage = cursor.getString(_cursorIndexOfOriginalLanguage);
      }
      _entity.setOriginalLanguage(_tmpOriginalLanguage);
    }
    if (_cursorIndexOfTargetLanguage != -1) {
      final String _tmpTargetLanguage;
      if (cursor.isNull(_cursorIndexOfTargetLanguage)) {
        _tmpTargetLanguage = null;
      } else {
        _tmpTargetLanguage = cursor.getString(_cursorIndexOfTargetLanguage);
      }
      _entity.setTargetLanguage(_tmpTargetLanguage);
    }
    if (_cursorIndexOfRecordId != -1) {
      final String _tmpRecordId;
      if (cursor.isNull(_cursorIndexOfRecordId)) {
        _tmpRecordId = null;
      } else {
        _tmpRecordId = cursor.getString(_cursorIndexOfRecordId);
      }
      _entity.setRecordId(_tmpRecordId);
    }
    if (_cursorIndexOfAgentId != -1) {
      final String _tmpAgentId;
      if (cursor.isNull(_cursorIndexOfAgentId)) {
        _tmpAgentId = null;
      } else {
        _tmpAgentId = cursor.getString(_cursorIndexOfAgentId);
      }
      _entity.setAgentId(_tmpAgentId);
    }
    if (_cursorIndexOfGid != -1) {
      final String _tmpGid;
      if (cursor.isNull(_cursorIndexOfGid)) {
        _tmpGid = null;
      } else {
        _tmpGid = cursor.getString(_cursorIndexOfGid);
      }
      _entity.setGid(_tmpGid);
    }
    // Read with getInt and no isNull check, and turned into true only when nonzero. The flag
    // therefore never comes back as null.
    if (_cursorIndexOfCloudTranscription != -1) {
      _entity.setCloudTranscription(cursor.getInt(_cursorIndexOfCloudTranscription) != 0);
    }
    if (_cursorIndexOfSummary != -1) {
      final Integer _tmpSummary;
      if (cursor.isNull(_cursorIndexOfSummary)) {
        _tmpSummary = null;
      } else {
        _tmpSummary = cursor.getInt(_cursorIndexOfSummary);
      }
      _entity.setSummary(_tmpSummary);
    }
    if (_cursorIndexOfTranslateState != -1) {
      final Integer _tmpTranslateState;
      if (cursor.isNull(_cursorIndexOfTranslateState)) {
        _tmpTranslateState = null;
      } else {
        _tmpTranslateState = cursor.getInt(_cursorIndexOfTranslateState);
      }
      _entity.setTranslateState(_tmpTranslateState);
    }
    if (_cursorIndexOfTranslateFileId != -1) {
      final Long _tmpTranslateFileId;
      if (cursor.isNull(_cursorIndexOfTranslateFileId)) {
        _tmpTranslateFileId = null;
      } else {
        _tmpTranslateFileId = cursor.getLong(_cursorIndexOfTranslateFileId);
      }
      _entity.setTranslateFileId(_tmpTranslateFileId);
    }
    // Read with getLong and no isNull check, matching the adapter that always binds this column.
    if (_cursorIndexOfExtAttribute != -1) {
      _entity.setExtAttribute(cursor.getLong(_cursorIndexOfExtAttribute));
    }
    return _entity;
  }

  /**
   * Builds a RecordAsr through setters, like the file converter. Missing columns are skipped, and
   * the id, task id, times, channel, status and business type are read as Integer with getInt.
   */
  private RecordAsr __entityCursorConverter_RecordAsr(@NonNull final Cursor cursor) {
    final RecordAsr _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "asr_result_id");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "task_id");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndex(cursor, "deviceId");
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(cursor, "etag");
    final int _cursorIndexOfRequestId = CursorUtil.getColumnIndex(cursor, "bg_id");
    final int _cursorIndexOfBeginTime = CursorUtil.getColumnIndex(cursor, "beginTime");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(cursor, "endTime");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndex(cursor, "channel");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "text");
    final int _cursorIndexOfAsr = CursorUtil.getColumnIndex(cursor, "asr");
    final int _cursorIndexOfTranslate = CursorUtil.getColumnIndex(cursor, "translate");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndex(cursor, "businessType");
    final int _cursorIndexOfTtsFilePth = CursorUtil.getColumnIndex(cursor, "ttsPath");
    _entity = new RecordAsr();
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfFileId != -1) {
      final Integer _tmpFileId;
      if (cursor.isNull(_cursorIndexOfFileId)) {
        _tmpFileId = null;
      } else {
        _tmpFileId = cursor.getInt(_cursorIndexOfFileId);
      }
      _entity.setFileId(_tmpFileId);
    }
    if (_cursorIndexOfDeviceId != -1) {
      final String _tmpDeviceId;
      if (cursor.isNull(_cursorIndexOfDeviceId)) {
        _tmpDeviceId = null;
      } else {
        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
      }
      _entity.setDeviceId(_tmpDeviceId);
    }
    if (_cursorIndexOfRecordId != -1) {
      final String _tmpRecordId;
      if (cursor.isNull(_cursorIndexOfRecordId)) {
        _tmpRecordId = null;
      } else {
        _tmpRecordId = cursor.getString(_cursorIndexOfRecordId);
      }
      _entity.setRecordId(_tmpRecordId);
    }
    if (_cursorIndexOfRequestId != -1) {
      final String _tmpRequestId;
      if (cursor.isNull(_cursorIndexOfRequestId)) {
        _tmpRequestId = null;
      } else {
        _tmpRequestId = cursor.getString(_cursorIndexOfRequestId);
      }
      _entity.setRequestId(_tmpRequestId);
    }
    if (_cursorIndexOfBeginTime != -1) {
      final Integer _tmpBeginTime;
      if (cursor.isNull(_cursorIndexOfBeginTime)) {
        _tmpBeginTime = null;
      } else {
        _tmpBeginTime = cursor.getInt(_cursorIndexOfBeginTime);
      }
      _entity.setBeginTime(_tmpBeginTime);
    }
    if (_cursorIndexOfEndTime != -1) {
      final Integer _tmpEndTime;
      if (cursor.isNull(_cursorIndexOfEndTime)) {
        _tmpEndTime = null;
      } else {
        _tmpEndTime = cursor.getInt(_cursorIndexOfEndTime);
      }
      _entity.setEndTime(_tmpEndTime);
    }
    if (_cursorIndexOfChannel != -1) {
      final Integer _tmpChannel;
      if (cursor.isNull(_cursorIndexOfChannel)) {
        _tmpChannel = null;
      } else {
        _tmpChannel = cursor.getInt(_cursorIndexOfChannel);
      }
      _entity.setChannel(_tmpChannel);
    }
    if (_cursorIndexOfText != -1) {
      final String _tmpText;
      if (cursor.isNull(_cursorIndexOfText)) {
        _tmpText = null;
      } else {
        _tmpText = cursor.getString(_cursorIndexOfText);
      }
      _entity.setText(_tmpText);
    }
    if (_cursorIndexOfAsr != -1) {
      final String _tmpAsr;
      if (cursor.isNull(_cursorIndexOfAsr)) {
        _tmpAsr = null;
      } else {
        _tmpAsr = cursor.getString(_cursorIndexOfAsr);
      }
      _entity.setAsr(_tmpAsr);
    }
    if (_cursorIndexOfTranslate != -1) {
      final String _tmpTranslate;
      if (cursor.isNull(_cursorIndexOfTranslate)) {
        _tmpTranslate = null;
      } else {
        _tmpTranslate = cursor.getString(_cursorIndexOfTranslate);
      }
      _entity.setTranslate(_tmpTranslate);
    }
    if (_cursorIndexOfStatus != -1) {
      final Integer _tmpStatus;
      if (cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
      }
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfBusinessType != -1) {
      final Integer _tmpBusinessType;
      if (cursor.isNull(_cursorIndexOfBusinessType)) {
        _tmpBusinessType = null;
      } else {
        _tmpBusinessType = cursor.getInt(_cursorIndexOfBusinessType);
      }
      _entity.setBusinessType(_tmpBusinessType);
    }
    if (_cursorIndexOfTtsFilePth != -1) {
      final String _tmpTtsFilePth;
      if (cursor.isNull(_cursorIndexOfTtsFilePth)) {
        _tmpTtsFilePth = null;
      } else {
        _tmpTtsFilePth = cursor.getString(_cursorIndexOfTtsFilePth);
      }
      _entity.setTtsFilePth(_tmpTtsFilePth);
    }
    return _entity;
  }

  /**
   * Reads id as Integer and file_id as Long. The result column fills the entity's text field.
   */
  private RecordTransferResult __entityCursorConverter_RecordTransferResult(@NonNull final Cursor cursor) {
    final RecordTransferResult _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "result");
    _entity = new RecordTransferResult();
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfFileId != -1) {
      final Long _tmpFileId;
      if (cursor.isNull(_cursorIndexOfFileId)) {
        _tmpFileId = null;
      } else {
        _tmpFileId = cursor.getLong(_cursorIndexOfFileId);
      }
      _entity.setFileId(_tmpFileId);
    }
    if (_cursorIndexOfText != -1) {
      final String _tmpText;
      if (cursor.isNull(_cursorIndexOfText)) {
        _tmpText = null;
      } else {
        _tmpText = cursor.getString(_cursorIndexOfText);
      }
      _entity.setText(_tmpText);
    }
    return _entity;
  }

  /**
   * Same three columns as the transfer converter, but file_id is read with getInt into an Integer.
   */
  private RecordSummaryResult __entityCursorConverter_RecordSummaryResult(@NonNull final Cursor cursor) {
    final RecordSummaryResult _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "file_id");
    final int _cursorIndexOfText = CursorUtil.getColumnIndex(cursor, "result");
    _entity = new RecordSummaryResult();
    if (_cursorIndexOfId != -1) {
      final Integer _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfFileId != -1) {
      final Integer _tmpFileId;
      if (cursor.isNull(_cursorIndexOfFileId)) {
        _tmpFileId = null;
      } else {
        _tmpFileId = cursor.getInt(_cursorIndexOfFileId);
      }
      _entity.setFileId(_tmpFileId);
    }
    if (_cursorIndexOfText != -1) {
      final String _tmpText;
      if (cursor.isNull(_cursorIndexOfText)) {
        _tmpText = null;
      } else {
        _tmpText = cursor.getString(_cursorIndexOfText);
      }
      _entity.setText(_tmpText);
    }
    return _entity;
  }

  /**
   * Fills a folder from whichever of its seven columns the cursor has. NULL values stay null.
   */
  private Directory __entityCursorConverter_Directory(@NonNull final Cursor cursor) {
    final Directory _entity;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndex(cursor, "uid");
    final int _cursorIndexOfColor = CursorUtil.getColumnIndex(cursor, "color");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndex(cursor, "icon");
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndex(cursor, "update_at");
    _entity = new Directory();
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfUid != -1) {
      final String _tmpUid;
      if (cursor.isNull(_cursorIndexOfUid)) {
        _tmpUid = null;
      } else {
        _tmpUid = cursor.getString(_cursorIndexOfUid);
      }
      _entity.setUid(_tmpUid);
    }
    if (_cursorIndexOfColor != -1) {
      final String _tmpColor;
      if (cursor.isNull(_cursorIndexOfColor)) {
        _tmpColor = null;
      } else {
        _tmpColor = cursor.getString(_cursorIndexOfColor);
      }
      _entity.setColor(_tmpColor);
    }
    if (_cursorIndexOfIcon != -1) {
      final String _tmpIcon;
      if (cursor.isNull(_cursorIndexOfIcon)) {
        _tmpIcon = null;
      } else {
        _tmpIcon = cursor.getString(_cursorIndexOfIcon);
      }
      _entity.setIcon(_tmpIcon);
    }
    if (_cursorIndexOfCreateAt != -1) {
      final Long _tmpCreateAt;
      if (cursor.isNull(_cursorIndexOfCreateAt)) {
        _tmpCreateAt = null;
      } else {
        _tmpCreateAt = cursor.getLong(_cursorIndexOfCreateAt);
      }
      _entity.setCreateAt(_tmpCreateAt);
    }
    if (_cursorIndexOfUpdateAt != -1) {
      final Long _tmpUpdateAt;
      if (cursor.isNull(_cursorIndexOfUpdateAt)) {
        _tmpUpdateAt = null;
      } else {
        _tmpUpdateAt = cursor.getLong(_cursorIndexOfUpdateAt);
      }
      _entity.setUpdateAt(_tmpUpdateAt);
    }
    return _entity;
  }

  /**
   * Reads the three columns selected by queryAllRecordAttributes without isNull checks. The
   * getLong and getString results go straight to the setters.
   */
  private RecordFileAttribute __entityCursorConverter_RecordFileAttribute(@NonNull final Cursor cursor) {
    final RecordFileAttribute _entity;
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfRecordId = CursorUtil.getColumnIndex(cursor, "record_id");
    final int _cursorIndexOfExtAttribute = CursorUtil.getColumnIndex(cursor, "ext_attribute");
    _entity = new RecordFileAttribute();
    if (_cursorIndexOfFileId != -1) {
      _entity.setFileId(cursor.getLong(_cursorIndexOfFileId));
    }
    if (_cursorIndexOfRecordId != -1) {
      _entity.setRecordId(cursor.getString(_cursorIndexOfRecordId));
    }
    if (_cursorIndexOfExtAttribute != -1) {
      _entity.setExtAttribute(cursor.getLong(_cursorIndexOfExtAttribute));
    }
    return _entity;
  }

  /**
   * Returns an empty list because no TypeConverter class is needed. The Boolean fields are
   * converted inline to and from 1 and 0.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
