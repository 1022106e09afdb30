/*
 * Deletes a recording's files and its linked transcription ("transfer") and summary data away from
 * the caller's thread. A public entry point first looks up the record through the current-user
 * DAO. It then launches a job on a shared IO scope, whose SupervisorJob keeps one failing job from
 * cancelling the others. That job removes the audio file, then the waveform file, then the summary
 * and transfer rows along with any files they point to. Batch deletion repeats the single-record
 * path for each ID. The transfer and summary helpers catch and log their own exceptions, so a
 * summary failure does not stop the transfer step.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 录音文件删除管理器
 *
 * - 异步删除物理文件和关联数据
 */
object RecordFileDeleteManager {

    private const val TAG = "RecordFileDeleteManager"

    // IO 协程作用域
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 删除 file:// 开头的物理文件
     *
     * @param filePath 文件路径
     * @param fileId 文件 ID
     * @param fileType 文件类型（用于日志）
     * @return 是否删除成功
     */
    private fun deleteFileIfExists(filePath: String?, fileId: Long, fileType: String): Boolean {
        if (filePath.isNullOrEmpty() || !filePath.startsWith("file://")) {
            return false
        }

        val actualPath = filePath.removePrefix("file://")
        val file = File(actualPath)
        // The && short-circuits, so a file that does not exist returns false and is logged as a
        // warning, the same as a delete that fails.
        val success = file.exists() && file.delete()

        if (success) {
            Logger.d(TAG, "deleteFileIfExists: $fileType file deleted, fileId=$fileId, path=$actualPath")
        } else {
            Logger.w(TAG, "deleteFileIfExists: failed to delete $fileType file, fileId=$fileId, path=$actualPath")
        }

        return success
    }

    /**
     * 异步删除单条录音及其所有关联文件
     *
     * - 查询 Record 记录
     * - 异步删除录音文件、波形数据文件
     * - 异步删除关联的 Transfer、Summary 数据
     *
     * @param fileId 文件 ID
     */
    fun deleteFilesAsync(fileId: Long) {
        // This outer try covers only the synchronous part: getting the context, getting the DAO
        // and looking up the record. All of it runs on the caller's thread before any job is
        // launched.
        try {
            val context = MicroContext.getApplication()
            val dao = RecordDbManger.getInstance(context).currentUidDao

            // 查询记录
            val record = dao.getRecordFileById(fileId)
            // An unknown ID stops here, so none of its files and no transfer or summary rows are
            // touched.
            if (record == null) {
                Logger.w(TAG, "deleteFilesAsync: record not found, fileId=$fileId")
                return
            }

            // 在 IO 线程异步删除文件和关联数据
            ioScope.launch {
                // The audio and waveform steps share this try, so an exception thrown in either
                // one skips the transfer and summary deletion below.
                try {
                    // 删除录音文件
                    record.filePath?.takeIf { it.isNotEmpty() }?.let { filePath ->
                        val success = EarphoneUtils.deleteFile(filePath)
                        if (success) {
                            Logger.d(TAG, "deleteFilesAsync: audio file deleted, fileId=$fileId, path=$filePath")
                        } else {
                            Logger.w(TAG, "deleteFilesAsync: failed to delete audio file, fileId=$fileId, path=$filePath")
                        }
                    }

                    // 删除波形数据文件
                    record.amplitudes?.let { amplitudes ->
                        if (amplitudes.startsWith("file://")) {
                            val actualPath = amplitudes.removePrefix("file://")
                            val file = File(actualPath)
                            val success = if (file.exists()) file.delete() else false

                            if (success) {
                                Logger.d(TAG, "deleteFilesAsync: amplitude file deleted, fileId=$fileId, path=$actualPath")
                            } else {
                                Logger.w(TAG, "deleteFilesAsync: failed to delete amplitude file, fileId=$fileId, path=$actualPath")
                            }
                        }
                    }

                    // 删除关联的 Transfer 和 Summary 文件
                    deleteTransferAndSummary(fileId, dao)

                } catch (e: Exception) {
                    // Exceptions inside the launched job are caught here, so they never reach the
                    // scope's exception handling.
                    Logger.e(TAG, "deleteFilesAsync: async delete failed - fileId=$fileId, error=${e.message}")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteFilesAsync: query failed - fileId=$fileId, error=${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 异步批量删除录音及其所有关联文件
     *
     * @param fileIds 文件 ID 列表
     */
    fun deleteFilesAsync(fileIds: List<Long>) {
        Logger.i(TAG, "deleteFilesAsync: deleting ${fileIds.size} records")
        // Each ID is looked up synchronously and then gets its own job. The jobs may run at the
        // same time and finish in any order, and a missing ID is logged and skipped without
        // stopping the rest.
        fileIds.forEach { fileId ->
            deleteFilesAsync(fileId)
        }
    }

    /**
     * 异步删除录音关联的 Transfer 和 Summary 数据（不删除录音文件本身）
     *
     * @param fileId 文件 ID
     */
    fun deleteTransferAndSummaryAsync(fileId: Long) {
        // There is no record lookup here, so a job is launched even for an ID without a record;
        // the recording's own audio and waveform files are kept.
        try {
            val context = MicroContext.getApplication()
            val dao = RecordDbManger.getInstance(context).currentUidDao

            // 在 IO 线程异步删除
            ioScope.launch {
                try {
                    deleteTransferAndSummary(fileId, dao)
                } catch (e: Exception) {
                    Logger.e(TAG, "deleteTransferAndSummaryAsync: async delete failed - fileId=$fileId, error=${e.message}")
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteTransferAndSummaryAsync: query failed - fileId=$fileId, error=${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 删除 Transfer 和 Summary
     */
    suspend fun deleteTransferAndSummary(fileId: Long, dao: com.calverex.smart.ai.db.dao.RecordDao) {
        try {
            // Summary goes first. Because deleteSummary catches its own exceptions, deleteTransfer
            // still runs after a summary failure.
            deleteSummary(fileId, dao)
            deleteTransfer(fileId, dao)
        } catch (e: Exception) {
            Logger.e(TAG, "deleteTransferAndSummary: failed - fileId=$fileId, error=${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 删除摘要文件和数据库记录
     */
    suspend fun deleteSummary(fileId: Long, dao: com.calverex.smart.ai.db.dao.RecordDao) {
        try {
            // 查询摘要记录获取文件路径
            val summary = dao.findSummaryByFileId(fileId)
            // 删除摘要文件
            deleteFileIfExists(summary?.text, fileId, "summary")
            // 删除摘要数据库记录
            val deletedCount = dao.deleteSummaryByFileId(fileId)
            Logger.d(TAG, "deleteSummary: db record deleted - summary=$deletedCount, fileId=$fileId")
        } catch (e: Exception) {
            Logger.e(TAG, "deleteSummary: failed - fileId=$fileId, error=${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 删除转写文件和数据库记录
     */
    suspend fun deleteTransfer(fileId: Long, dao: com.calverex.smart.ai.db.dao.RecordDao) {
        // Mirrors deleteSummary for the transfer result: the path is read from the row's text, the
        // file is deleted, then rows are deleted by file ID. A logged count of zero means nothing
        // was stored.
        try {
            // 查询转写记录获取文件路径
            val transfer = dao.findTransferResultByFileId(fileId)
            // 删除转写文件
            deleteFileIfExists(transfer?.text, fileId, "transfer")
            // 删除转写数据库记录
            val deletedCount = dao.deleteTransferByFileId(fileId)
            Logger.d(TAG, "deleteTransfer: db record deleted - transfer=$deletedCount, fileId=$fileId")
        } catch (e: Exception) {
            Logger.e(TAG, "deleteTransfer: failed - fileId=$fileId, error=${e.message}")
            e.printStackTrace()
        }
    }

}
