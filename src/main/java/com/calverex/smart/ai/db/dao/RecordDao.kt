/*
 * Provides Room access to recording files and their related tables: records_folders for
 * directories, record_asr for ASR segments, and record_transfer_result and record_summary_result,
 * both keyed by file_id. Most methods address a file by its numeric id, with record_id and key as
 * alternate lookups. Many single-column UPDATE methods change a status or progress field without
 * loading the entity first. List reads are sorted either by a CASE on orderBy or by raw SQL that
 * the caller builds and passes in as SupportSQLiteQuery.
 */
package com.calverex.smart.ai.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.Directory
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.entity.RecordFileAttribute
import com.calverex.smart.ai.db.entity.RecordSummaryResult
import com.calverex.smart.ai.db.entity.RecordTransferResult

/**
 * In the ordered list queries, orderBy is bound as a value, not a column name. The CASE compares
 * it to the literals 'create_at' and 'update_at' to choose the sort column. Any other string makes
 * every sort key NULL, which leaves the row order to SQLite.
 */
@Dao
interface RecordDao {
    //按指定字段升序查询所有文件
    @Query("SELECT * FROM record_file WHERE remove = :remove ORDER BY CASE :orderBy WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END ASC")
    fun getAllFileASC(orderBy: String, remove: Boolean): List<RecordFile>

    //按指定字段降序查询所有文件
    @Query("SELECT * FROM record_file WHERE remove = :remove ORDER BY CASE :orderBy WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END DESC")
    fun getAllFileDESC(orderBy: String, remove: Boolean): List<RecordFile>

    //添加音频文件
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addRecordFile(recordFile: RecordFile): Long

    //获取记录根据记录ID
    @Query("SELECT * FROM record_file WHERE record_id = :recordId")
    fun getRecordFileByRecordId(recordId: String): RecordFile?

    @Query("SELECT * FROM record_file WHERE record_id = :recordId LIMIT 1")
    fun getFileByRecordId(recordId: String): RecordFile?

    //添加ASR数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addRecordAsr(recordAsr: RecordAsr): Long

    //更新语音转译结果
    @Query("UPDATE record_asr SET text = :text WHERE asr_result_id = :asrId")
    fun updateTransferRealTimeResult(asrId: Long, text: String)

    //添加摘要结果
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSummaryResult(result: RecordSummaryResult)

    //更新录音文件
    @Update
    fun updateRecordFile(text: RecordFile)

    //根据文件ID，移除录音文件
    @Query("DELETE FROM record_file WHERE id = :fileId")
    fun removeRecordFile(fileId: Long)

    //根据文件ID集合，强制删除多个文件
    @Query("DELETE FROM record_file WHERE id IN (:fileIdList)")
    fun forceRemoveRecordList(fileIdList: List<Long>)

    //根据相应的文件ID，改变的路径
    @Query("UPDATE record_file SET file_path = :filePath WHERE id = :fileId")
    fun updateFilePath(fileId: Long, filePath: String)


    //根据文件ID，获取文件绝对路径
    @Query("SELECT file_path FROM record_file WHERE id = :fileId ")
    fun getFilePathFromRecordFile(fileId: Long): String?


    //根据搜索条件，获取搜索结果
    @RawQuery
    fun getFilesByParams(query: SupportSQLiteQuery): List<RecordFile>


    //根据ID，强制删除录音文件
    @Query("DELETE FROM record_file WHERE id = :fileId")
    fun forceRemoveRecordFile(fileId: Long)


    //批量添加录音文件
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecordFiles(recordFiles: List<RecordFile>): List<Long>


    //查询所有录音文件
    @Query("SELECT * FROM record_file")
    fun queryAllRecordFiles(): List<RecordFile>


    //根据SQL查询文件数量
    @RawQuery
    fun countFile(query: SupportSQLiteQuery): Int


    //查询所有文件属性
    @Query("SELECT id,record_id,ext_attribute FROM record_file")
    fun queryAllRecordAttributes(): List<RecordFileAttribute>

    //根据目录查询所有文件
    @Query("SELECT * FROM record_file WHERE directory_id = :directoryId AND remove = :remove ORDER BY CASE :orderBy WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END DESC")
    fun getFileListByDirectoryDESC(directoryId: Long, orderBy: String, remove: Boolean): List<RecordFile>

    //根据目录查询所有文件
    @Query("SELECT * FROM record_file WHERE directory_id = :directoryId AND remove = :remove ORDER BY CASE :orderBy WHEN 'create_at' THEN create_at WHEN 'update_at' THEN update_at END ASC")
    fun getFileListByDirectoryASC(directoryId: Long, orderBy: String, remove: Boolean): List<RecordFile>


    //添加目录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addDirectory(text: Directory)

    //更新目录
    @Update
    fun updateDirectory(text: Directory)

    //根据ID删除目录
    @Query("DELETE FROM records_folders WHERE id = :id")
    fun deleteDirectoryById(id: Long)

    //根据ID查询目录数据
    @Query("SELECT * FROM records_folders WHERE id = :id")
    fun getDirectoryById(id: Long): Directory?


    //根据字段，返回文件夹列表
    @RawQuery
    fun getDirectoryList(query: SupportSQLiteQuery): List<Directory>


    //根据文件ID获取存储key
    @Query("SELECT key FROM record_file WHERE id=:fileId LIMIT 1")
    fun getStorageKey(fileId: Long): String?


    @Query("SELECT id FROM record_file WHERE key=:key LIMIT 1")
    fun getRecordFileIdByKey(key: String): Long?


    @Query("SELECT id FROM record_file WHERE record_id=:recordId LIMIT 1")
    fun getRecordFileIdByRecordId(recordId: String): Long?

    //根据文件ID，更新key
    @Query("UPDATE record_file SET key=:key WHERE id = :fileId")
    fun saveKey(key: String, fileId: Long)


    /**
     * Ids that match no row are simply missing from the result. There is no ORDER BY, so the
     * result order is not tied to the order of fileIds.
     */
    @Query("SELECT * FROM record_file WHERE id IN (:fileIds)")
    fun getRecordFilesByIds(fileIds: List<Long>): List<RecordFile>

    /**
     * Works like getRecordFilesByIds but on record_id. Unmatched ids are dropped, and the output
     * order is not guaranteed.
     */
    @Query("SELECT * FROM record_file WHERE record_id IN (:recordIds)")
    fun getRecordFilesByRecordIds(recordIds: List<String>): List<RecordFile>

    /**
     * If more than one transfer row shares the file_id, LIMIT 1 returns only the first. The method
     * returns null when the file has no transfer result.
     */
    @Query("SELECT * FROM record_transfer_result WHERE file_id=:fileId LIMIT 1")
    fun findTransferResultByFileId(fileId: Long): RecordTransferResult?

    @Query("SELECT * FROM record_summary_result WHERE file_id=:fileId LIMIT 1")
    fun findSummaryByFileId(fileId: Long): RecordSummaryResult?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTransferResult(result: RecordTransferResult)

    /**
     * Returns the number of rows deleted. A result of 0 means the file had no stored transfer
     * result.
     */
    @Query("DELETE FROM record_transfer_result WHERE file_id=:fileId")
    fun deleteTransferByFileId(fileId: Long): Int

    /**
     * Returns the number of summary rows deleted for the file. A result of 0 means none existed.
     */
    @Query("DELETE FROM record_summary_result WHERE file_id=:fileId")
    fun deleteSummaryByFileId(fileId: Long): Int


    /**
     * Reads only the result column. The method returns null both when no row exists and when the
     * stored result is NULL.
     */
    @Query("SELECT result FROM record_transfer_result WHERE file_id=:fileId LIMIT 1")
    fun getTransferResult(fileId: Long): String?

    @Query("SELECT result FROM record_summary_result WHERE file_id=:fileId LIMIT 1")
    fun getTransferSummaryResult(fileId: Long): String?

    @Query("UPDATE record_summary_result SET result=:text WHERE file_id=:fileId ")
    fun saveSummaryResult(fileId: Long, text: String)


    /**
     * An UPDATE only changes rows that already exist. If no transfer row exists for fileId,
     * nothing is written, so insertTransferResult has to create the row first. The same applies to
     * saveSummaryResult and insertSummaryResult.
     */
    @Query("UPDATE record_transfer_result SET result=:text WHERE file_id=:fileId ")
    fun saveTransferResult(fileId: Long, text: String)


    //设置摘要进度
    @Query("UPDATE record_file SET summary=:summary WHERE id = :fileId ")
    fun setSummary(fileId: Long, summary: Int)

    //获取文件状态
    @Query("Select status from record_file WHERE did = :deviceId AND id = :id")
    fun getFileStatus(deviceId: String, id: Long): Int

    /**
     * Changes only update_at. Because this column is one of the two sort keys in the ordered list
     * queries, calling this method can move the file within those lists.
     */
    @Query("UPDATE record_file SET  update_at = :time WHERE id = :fileId ")
    fun setUpdateAt(fileId: Long, time: Long)

    /**
     * Returns null when no file has this id or when its did column is NULL.
     */
    @Query("Select did from record_file WHERE id = :fileId")
    fun getDeviceId(fileId: Long): String?


    @Query("Select record_id from record_file WHERE id = :fileId")
    fun getRecordId(fileId: Long): String?

    //设置访谈进度
    @Query("UPDATE record_file SET visit=:visit WHERE id = :fileId ")
    fun setVisit(fileId: Long, visit: Int)

    //设置转写进度
    @Query("UPDATE record_file SET transfer=:transfer WHERE id = :fileId ")
    fun setTransfer(fileId: Long, transfer: Int)

    /**
     * Reads back the transfer column that setTransfer writes for the same file id.
     */
    @Query("Select transfer from record_file WHERE id = :fileId")
    fun getTransferStatus(fileId: Long): Int

    //设置文件状态
    @Query("UPDATE record_file SET status=:status WHERE id = :fileId ")
    fun setStatus(fileId: Long, status: Int)

    /**
     * Several files can share one did, but the return type is a single Boolean, so only the
     * device_syn value from the first matching row is returned.
     */
    @Query("select device_syn from record_file WHERE did = :deviceId")
    fun isDeviceSyn(deviceId: String): Boolean


    //获取转录实时转录数据
    @Query("select * from record_asr where task_id=:fileId AND etag=:recordId AND asr_result_id=:asrId")
    fun getTransferRealTimeResult(fileId: String, recordId: String, asrId: String): List<RecordAsr>

    /**
     * Looks up a file by primary key. Returns null when the id is not present.
     */
    @Query("select * from record_file WHERE id=:id LIMIT 1")
    fun getRecordFileById(id: Long): RecordFile?

    @Query("Update record_file SET translate_state=:status where id=:fileId")
    fun setTranslateState(fileId: Long, status: Int)

    /**
     * Each entity is matched by its primary key. Entities with no matching row are skipped, not
     * inserted.
     */
    @Update
    fun updateRecordFiles(recordFiles: List<RecordFile>)

    /**
     * Rewrites the whole record_asr row matched by primary key. In contrast,
     * updateTransferRealTimeResult changes only the text column.
     */
    @Update
    fun updateAsrResult(text: RecordAsr)


    /**
     * Looks up by asr_result_id, the same column that updateTransferRealTimeResult targets.
     * Returns null when there is no match.
     */
    @Query("SELECT * from record_asr WHERE asr_result_id=:id")
    fun getAsrResultById(id: Int): RecordAsr?

    @Query("SELECT * from record_asr WHERE bg_id=:requestId LIMIT 1")
    fun getAsrResult(requestId: String): RecordAsr?

    @Query("UPDATE record_file SET cloud_transcription=:cloudTranscription WHERE id = :fileId")
    fun setCloudTranscription(fileId: Long, cloudTranscription: Int)
    /**
     * Replaces the whole ext_attribute value with extAttribute, with no merge against the stored
     * value. queryAllRecordAttributes reads this column back together with id and record_id.
     */
    @Query("UPDATE record_file SET ext_attribute=:extAttribute WHERE id = :fileId")
    fun updateExtAttribute(fileId: Long, extAttribute: Long)

    /**
     * Runs the same statement on the same status column as setStatus.
     */
    @Query("UPDATE record_file SET status=:status WHERE id = :fileId")
    fun updateRecordFileStatus(fileId: Long, status: Int)
}
