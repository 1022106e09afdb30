/*
 * Picks record rows that still need audio upload or download, and writes sync results back into a
 * row. Both query methods load every record from the DAO and filter them in memory, reading each
 * row's sync flags by decoding extAttribute with AttributeBitmap. notifyDbChanged loads one row,
 * applies only the non-null arguments, re-encodes the bitmap and saves the row. DaoFactory is
 * asked for the DAO again on every access.
 */
package com.calverex.smart.ai.audio.sync.dbmonitor

import com.calverex.smart.ai.audio.sync.mkEarphoneDir
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import java.io.File

object RecordFileMonitor {
    val TAG = "RecordFileMonitor"

    val currentUidDao: RecordDao
        get() = DaoFactory.getRecordDao()

    /**
     * 获取所有待上传录音
     */
    fun getWaitingUploadRecords(): ArrayList<RecordFile> {
        val records = currentUidDao.queryAllRecordFiles()
            .filter {
                val att = AttributeBitmap(it.extAttribute)
                // A row qualifies for upload only if it is local, its record upload succeeded, its
                // audio upload has not succeeded yet and offline conversion has ended.
                !att.isFromCloud
                        && att.recUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value
                        && att.audioUpSyncState != AttributeBitmap.CommonState.DEAL_SUCCEED.value
                        && att.isNoteOfflineConvertEnd
            }.filter {
                // A null duration is treated as 0, so that row is skipped.
                val duration = it.duration ?: 0L
                val validDuration = duration > 0

                // A record without a file path is not rejected by the file check
                val validFile = it.filePath?.let { raw ->
                    val fixed = if (raw.startsWith("file://")) raw.substring(7) else raw
                    try {
                        val earphoneDir = mkEarphoneDir()
                        // The path is resolved under the earphone directory when one is returned,
                        // and used as given otherwise.
                        val file = if (earphoneDir != null) File(earphoneDir, fixed) else File(fixed)
                        // A missing file reports length 0, so it fails this check the same way an
                        // empty file does.
                        file.length() > 0
                    } catch (e: Exception) {
                        // Any error while resolving the file also excludes the row.
                        false
                    }
                } ?: true

                if (!validDuration || !validFile) {
                    L.d(TAG, "getWaitingUploadRecords skip: fileId=$it duration=${it.duration} fileLengthOk=$validFile")
                }

                validDuration && validFile
            }
        L.i(TAG, "getWaitingUploadRecords size: ${records.size}")

        // The result is a new mutable list, and it is empty when no row qualifies.
        return ArrayList<RecordFile>().apply {
            if (records.isNotEmpty()) addAll(records)
        }
    }

    /**
     * 获取所有待下载录音
     */
    fun getWaitingDownloadRecords(): ArrayList<RecordFile> {
        val records = currentUidDao.queryAllRecordFiles()
            .filter {
                val att = AttributeBitmap(it.extAttribute)
                att.isFromCloud
                        && att.audioDownSyncState != AttributeBitmap.CommonState.DEAL_SUCCEED.value
            }
        L.i(TAG, "getWaitingDownloadRecords size: ${records.size}")

        return ArrayList<RecordFile>().apply {
            if (records.isNotEmpty()) addAll(records)
        }
    }

    /**
     * 通过RecordId获获取录音数据
     */
    suspend fun getRecordFileByRecordId(recordId: String?): RecordFile? {
        return currentUidDao.getRecordFileByRecordId(recordId.orEmpty())
    }

    /**
     * 数据库变更
     */
    suspend fun notifyDbChanged(
        recordId: String?,
        audioUpStatus: Int?,
        audioDownStatus: Int?,
        storageKey: String?,
        filePath: String?
    ) {
        var entity: RecordFile? = currentUidDao.getRecordFileByRecordId(recordId.orEmpty())
        // When no row matches the id, nothing is written.
        if (entity != null) {
            val att = AttributeBitmap(entity.extAttribute)
            audioUpStatus?.let { att.audioUpSyncState = it }
            audioDownStatus?.let { att.audioDownSyncState = it }
            storageKey?.let { entity.storageKey = it }
            filePath?.let { entity.filePath = it }
            // The setters above change only the decoded copy, so its value must be stored back
            // here or the status changes would not be saved.
            entity.extAttribute = att.value
            L.i(
                TAG,
                "updateRecordFile recordId: $recordId, audioUpStatus: $audioUpStatus, audioDownStatus: $audioDownStatus, storageKey: $storageKey filePath: $filePath"
            )
            currentUidDao.updateRecordFile(entity)
        }
    }

}
