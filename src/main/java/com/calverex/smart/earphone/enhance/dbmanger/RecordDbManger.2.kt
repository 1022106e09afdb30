package com.calverex.smart.earphone.enhance.dbmanger

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FileUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Singleton accessor and the suspending operations that update, query and cache
// recording files under a shared mutex.
class RecordDbManger private constructor(private val context: Context) {

    /**
     * Serialises the read-modify-write sequences below so two updates to the same record cannot
     * overwrite each other. The Mutex is not reentrant, so calling another locked method from
     * inside a lock would suspend forever.
     */
    private val mutex: Mutex = Mutex()

    companion object {
        private const val TAG = "earphone_enhance_RecordDbManger"

        @Volatile
        private var instance: RecordDbManger? = null

        @Synchronized
        fun getInstance(context: Context): RecordDbManger {
            // Only the Context from the first call is kept. Later calls return that instance.
            return instance ?: RecordDbManger(context).also { instance = it }
        }
    }



    /**
     * 更新文件时长、波形 多参数。
     */
    suspend fun updateDurationAndAmplitudes(
        fileId: Long,
        duration: Long,
        amplitudes: String,
        needAsr: Boolean? = true,
        needTranslate: Boolean? = true
    ) {
        withContext(Dispatchers.IO) {
            // Any failure, including database errors, is only printed and never rethrown, so
            // callers cannot tell whether the update happened.
            runCatching {
                mutex.withLock {
                    val file = getCurrentUidDao().getRecordFileById(fileId)
                    file?.let {  
                        val attributeBitmap = AttributeBitmap(it.extAttribute)
                        // A null needAsr counts as false, giving transcription state 0 and
                        // transferType 0.
                        attributeBitmap.setTranscriptionState(if (needAsr == true) 2 else 0)
                        it.extAttribute = attributeBitmap.value
                        it.duration = duration
                        it.transferType = if (needAsr == true) 1 else 0
                        it.needTranslate = if (needTranslate == true) 1 else 0
                        getCurrentUidDao().updateRecordFile(it)
                        if (amplitudes.isNotEmpty()) {
                            file.amplitudes?.removePrefix("file://")?.let { it1 -> appendToFile(it1, amplitudes) }
                        }
                    }

                    file
                }
            }.onFailure { it.printStackTrace() }
        }
    }

    suspend fun addFileSync(file: FileCreateParam): RecordFile = withContext(Dispatchers.IO) {
        addFileSyncBlock(file, this@RecordDbManger)
    }

    suspend fun updateFile(fileUpdateParam: FileUpdateParam, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val file = getCurrentUidDao().getRecordFileById(fileUpdateParam.fileId)

                // Only non-null fields overwrite the stored record. Note that fileName is written
                // to filePath.
                file?.apply {
                    fileUpdateParam.directoryId?.let { this.directoryId = it }
                    fileUpdateParam.name?.let { this.name = it }
                    fileUpdateParam.fileName?.let { this.filePath = it }
                    fileUpdateParam.wavFileName?.let { this.wavFilePath = it }
                    fileUpdateParam.status?.let { this.status = it }
                    fileUpdateParam.visit?.let { this.visit = it }
                    fileUpdateParam.remove?.let { this.remove = it }
                    fileUpdateParam.storageKey?.let { this.storageKey = it }
                    fileUpdateParam.transfer?.let { this.transfer = it }


                }
                // onSuccess is still called when no record matches fileId, because the update is
                // then skipped.
                try {
                    Logger.i(TAG, "updateFile $file")
                    //更新数据库
                    file?.let { getCurrentUidDao().updateRecordFile(it) }

                    callback.onSuccess()
                    Logger.i(TAG,"updateFile success")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新 RecordFile 对象
     *
     * @param recordFile 要更新的 RecordFile 对象
     */
    suspend fun updateRecordFile(recordFile: RecordFile) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "updateRecordFile fileId=${recordFile.fileId}")
                    getCurrentUidDao().updateRecordFile(recordFile)
                    // Drops the cached conversion so later reads do not return data from before
                    // this update.
                    recordFile.fileId?.let { clearFileCache(it) }
                    Logger.i(TAG, "updateRecordFile success")
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "updateRecordFile failed: ${e.message}")
                    // Rethrown so the caller sees the failure; updateFile reports errors through
                    // its callback instead.
                    throw e
                }
            }
        }
    }

    suspend fun getFiles(params: FilesParam, callback: IRecordCallBack<List<RecordTransferResultBean>>) = withContext(
        Dispatchers.IO
    ) {
        mutex.withLock {
            val data: SupportSQLiteQuery = getFilesByParams(
                params.directoryId,
                params.recordType,
                params.deviceId,
                params.source,
                params.remove,
                params.transfer,
                getOrderByStr(params.orderBy),
                params.asc,
                params.pageSize,
                params.lastFileId
            )
            try {
                val filesByParams = getCurrentUidDao().getFilesByParams(data)
                 // Rows whose conversion returns null are left out, so the result can be shorter
                 // than the page.
                 val result = filesByParams.mapNotNull { convertAndCacheRecordFile(it) }.toMutableList()
                callback.onSuccess(result)
            } catch (e: SQLiteException) {
                e.printStackTrace()
                callback.onError("10001", e.toString())
            }
        }
    }

    private fun clearFileCache(fileId: Long) {
        RecordFileConvertCache.removeCache(fileId)
    }

}
