package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordSummaryResult
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecordDbManger {
    
    /**
     * Serializes every database call made through this instance. Separate instances do not share
     * the lock.
     */
    private val mutex: Mutex = Mutex()

    /**
     * 获取asr
     * @param requestId String
     * @param callback IRecordCallBack<RecordAsr>
     */
    suspend fun getAsrResult(requestId: String, callback: IRecordCallBack<RecordAsr?>) {
        withContext(Dispatchers.IO) {
            // The lock stays held while the callback runs, and Mutex is not reentrant, so a
            // callback that calls back into this manager and waits for it will deadlock.
            mutex.withLock {
                // Only SQLiteException is caught. Any other exception skips the callback and goes
                // to the coroutine's caller.
                try {
                    val asrResult = getCurrentUidDao().getAsrResult(requestId)
                    callback.onSuccess(asrResult)
                    Logger.i("earphone_enhance_RecordDbManger", "getAsrResult success data:$asrResult")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getAsrResult $e")
                    e.printStackTrace()
                    // Every database failure reports the same code, "10001", with the exception
                    // text as the message.
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 保存总结结果
     * @param fileId Long
     * @param text String
     * @param callback IResultCallback
     */
    suspend fun saveSummaryResult(fileId: Long, text: String, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    // If the directory cannot be created, this returns without writing anything
                    // and without calling either callback method.
                    val fileDir = mkEarphoneDir() ?: return@withContext
                    // The timestamp makes every save write a new file instead of overwriting the
                    // last summary for the same fileId.
                    val recordResultPath = fileDir.absolutePath + fileId + "_" + System.currentTimeMillis() + "_summary"
                    writeToFile(recordResultPath, text)
                    val url = "file://$recordResultPath"
                    val recordSummaryResult = getCurrentUidDao().findSummaryByFileId(fileId)
                    // Inserts a row the first time a fileId is seen and updates its URL after
                    // that, so each fileId keeps at most one summary row written here.
                    if (recordSummaryResult == null) {
                        val recordSummaryResult = RecordSummaryResult(
                            null,
                            fileId.toInt(),
                            url,
                            1,
                            null
                        )
                        getCurrentUidDao().insertSummaryResult(recordSummaryResult)
                    } else {
                        getCurrentUidDao().saveSummaryResult(fileId, url)
                    }
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveSummaryResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveSummaryResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新transfer
     * @param asrId Long
     * @param text String?
     * @param asr String?
     * @param translate String?
     * @param callback IResultCallback
     */
    suspend fun updateTransferRealTimeResult(
        asrId: Long,
        text: String?,
        asr: String?,
        translate: String?,
        callback: IResultCallback
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordRealTimeResult = getRecordAsrById(asrId.toInt())
                    // A null argument leaves that field as stored, so callers can update only the
                    // fields they pass.
                    text?.apply { recordRealTimeResult.text = this }
                    asr?.apply { recordRealTimeResult.asr = this }
                    translate?.apply { recordRealTimeResult.translate = this }
                    getCurrentUidDao().updateAsrResult(recordRealTimeResult)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "updateTransferRealTimeResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "updateTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 获取transfer
     * @param fileId String?
     * @param recordId String?
     * @param asrId String?
     * @param callback IRecordCallBack<List<RecordTransferRealTimeResult?>>
     */
    suspend fun getTransferRealTimeResult(
        fileId: String?,
        recordId: String?,
        asrId: String?,
        callback: IRecordCallBack<List<RecordTransferRealTimeResult?>>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordRealTimeResult = getCurrentUidDao().getTransferRealTimeResult(fileId, recordId, asrId)
                    val data: MutableList<RecordTransferRealTimeResult> = mutableListOf()
                    for (item: RecordAsr in recordRealTimeResult) {
                        val recordTransferRealTimeResult = RecordTransferRealTimeResult()
                        // Null numeric columns become 0 and null strings become "", so callers
                        // cannot tell missing values from real zeros or empty text. ttsPath is
                        // left nullable.
                        recordTransferRealTimeResult.asrId = item.id?.toLong() ?: 0
                        recordTransferRealTimeResult.recordId = item.recordId ?: ""
                        recordTransferRealTimeResult.recordTransferId = item.fileId?.toLong() ?: 0
                        recordTransferRealTimeResult.requestId = item.requestId ?: ""
                        recordTransferRealTimeResult.text = item.text ?: ""
                        recordTransferRealTimeResult.asr = item.asr ?: ""
                        recordTransferRealTimeResult.translate = item.translate ?: ""
                        recordTransferRealTimeResult.beginOffset = item.beginTime?.toLong() ?: 0
                        recordTransferRealTimeResult.endOffset = item.endTime?.toLong() ?: 0
                        recordTransferRealTimeResult.channel = item.channel ?: 0
                        recordTransferRealTimeResult.status = item.status ?: 0
                        recordTransferRealTimeResult.businessType = item.businessType ?: 0
                        recordTransferRealTimeResult.ttsPath = item.ttsFilePth
                        data.add(recordTransferRealTimeResult)
                    }
                    // If no row matches, onSuccess still runs, with an empty list.
                    callback.onSuccess(data)
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

}
