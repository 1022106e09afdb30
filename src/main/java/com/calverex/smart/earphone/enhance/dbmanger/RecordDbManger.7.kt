package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RecordDbManger {

    /**
     * Serialises only the suspend reads below; the plain functions further down call the DAO
     * without taking this lock.
     */
    private val mutex = Mutex()

    /**实时转写内容*/
    suspend fun getTransferRealTimeResult(
        fileId: String,
        recordId: String,
        asrId: String
    ): List<RecordTransferRealTimeResult> {
        // The query runs on the IO dispatcher while holding the mutex, so concurrent callers read
        // one after another.
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val arrayList = ArrayList<RecordTransferRealTimeResult>()
                    val realTimeAsrs = getCurrentUidDao().getTransferRealTimeResult(fileId, recordId, asrId)
                    for (asr in realTimeAsrs) {
                        val result = RecordTransferRealTimeResult().apply {
                            // Null columns become 0 or an empty string, so every result field is
                            // non-null.
                            this.asrId = asr.id?.toLong() ?: 0L
                            this.recordId = asr.recordId ?: ""
                            recordTransferId = asr.fileId?.toLong() ?: 0L
                            requestId = asr.requestId ?: ""
                            text = asr.text ?: ""
                            this.asr = asr.asr ?: ""
                            translate = asr.translate ?: ""
                            beginOffset = asr.beginTime?.toLong() ?: 0L
                            endOffset = asr.endTime?.toLong() ?: 0L
                            channel = asr.channel ?: 0
                            status = asr.status ?: 0
                            businessType = asr.businessType ?: 0
                            ttsPath = asr.ttsFilePth
                        }
                        arrayList.add(result)
                    }
                    arrayList
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getTransferRealTimeResult $e")
                    e.printStackTrace()
                    // A database error returns an empty list, the same as a query with no rows.
                    ArrayList<RecordTransferRealTimeResult>()
                }
            }
        }
    }

    suspend fun getTransferResult(
        recordTransferId: Long,
        callback: IRecordCallBack<String>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val transferResult = getCurrentUidDao().getTransferResult(recordTransferId)
                    if (transferResult != null && transferResult.startsWith("file://")) {
                        val split = transferResult.split(("://")).toTypedArray()
                        // An unreadable file is reported as success with an empty string.
                        callback.onSuccess(readTextFile(split[1]) ?: "")
                    } else {
                        // A null column is reported as an empty string, not as an error.
                        callback.onSuccess(transferResult ?: "")
                    }
                    Logger.i("earphone_enhance_RecordDbManger","getTransferResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    suspend fun getTransferSummaryResult(
        recordTransferId: Long,
        callback: IRecordCallBack<String>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val transferSummaryResult =
                        getCurrentUidDao().getTransferSummaryResult(recordTransferId)
                    if (transferSummaryResult != null && transferSummaryResult.startsWith("file://")) {
                        val split =
                            transferSummaryResult.split("://").toTypedArray()
                        callback.onSuccess(readTextFile(split[1]) ?: "")
                    } else {
                        callback.onSuccess(transferSummaryResult ?: "")
                    }
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    suspend fun getTransferStatus(
        fileId: Long,
        callback: IRecordCallBack<Int>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val status = getCurrentUidDao().getTransferStatus(fileId)
                    // The callback runs on the IO dispatcher while the mutex is still held.
                    callback.onSuccess(status)
                    Logger.i("earphone_enhance_RecordDbManger","getTransferResult success status:$status")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * This function does not take the mutex, and it returns null on a database error.
     */
    fun getStorageKey(fileId: Long): String? {
        return try {
            getCurrentUidDao().getStorageKey(fileId)
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger","getStorageKey $e")
            e.printStackTrace()
            null
        }
    }

    fun getRecordId(fileId: Long): String? {
        return try {
            val recordId = getCurrentUidDao().getRecordId(fileId)
            Logger.i("earphone_enhance_RecordDbManger","getRecordId success recordId:$recordId")
            recordId
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger","getRecordId $e")
            e.printStackTrace()
            null
        }
    }

    /**
     * Database errors are not caught here and reach the caller.
     */
    fun updateFileStatus(id: Long, status: Int) {
        getCurrentUidDao().updateRecordFileStatus(id, status)
    }

    fun updateFilePath(id: Long, filePath: String) {
        getCurrentUidDao().updateFilePath(id, filePath)
    }

    fun getFileStatus(deviceId: String, id: Long): Int = getCurrentUidDao().getFileStatus(deviceId, id)

    fun isDeviceSyn(deviceId: String): Boolean = getCurrentUidDao().isDeviceSyn(deviceId)
}
