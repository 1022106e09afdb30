package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordTransferResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.FileTransferItem
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RecordDbManger {

    /**
     * Serializes every database write made through this instance. It is not reentrant, and other
     * instances do not share it.
     */
    private val mutex = Mutex()

    /**
     * 批量更新文件记录的 transfer 字段
     * @param params 要更新的参数列表，包含 fileId 和 transfer
     */
    suspend fun batchUpdateTransfer(params: List<FileTransferItem>, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // Only SQLiteException is turned into onError. Any other exception reaches the
                // caller without the callback being called.
                try {
                    params.forEach {
                        getCurrentUidDao().setTransfer(it.fileId, it.transfer)
                        // Each item gets its own timestamp. Items written before a failing one
                        // keep their new values.
                        getCurrentUidDao().setUpdateAt(it.fileId, System.currentTimeMillis())
                    }
                    // The callback runs on the IO dispatcher while the mutex is still held.
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "batchUpdateTransfer success")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "batchUpdateTransfer $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 插入一条录音asr数据
     * @param deviceId 设备ID
     * @param requestId 请求ID
     * @param beginTime 开始时间
     * @param channel 通道
     * @param status 状态
     */
    suspend fun addRecordAsr(
        deviceId: String,
        recordId: String,
        requestId: String,
        beginTime: Int,
        channel: Int,
        status: Int,
        callback: IResultCallback
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordAsr = RecordAsr().apply {
                        this.deviceId = deviceId
                        this.recordId = recordId
                        this.requestId = requestId
                        this.beginTime = beginTime
                        this.channel = channel
                        this.status = status
                    }
                    getCurrentUidDao().addRecordAsr(recordAsr)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "addRecordAsr success,$recordAsr")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "addRecordAsr $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 保存文件转写结果
     * @param fileId 文件ID
     * @param text 转写结果文本
     */
    suspend fun saveTransferResult(fileId: Long, text: String, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    // If no directory can be made, this returns without calling either callback
                    // method.
                    val dir = mkEarphoneDir() ?: return@withContext
                    val fileName = dir.absolutePath + fileId + "_" + System.currentTimeMillis() + "_transfer"
                    writeToFile(fileName,text)
                    val fileLocation = "file://$fileName"

                    // Inserts on the first save for a fileId and afterwards only rewrites the
                    // location, so each fileId keeps a single result row.
                    if(getCurrentUidDao().findTransferResultByFileId(fileId) == null){
                         getCurrentUidDao().insertTransferResult(
                            RecordTransferResult(
                                transferResId = null,
                                fileId = fileId,
                                fileLocation = fileLocation,
                                status = 1,
                                fileLanguage = null
                            ))
                    }else{
                        getCurrentUidDao().saveTransferResult(fileId, fileLocation)
                    }
                    // A missing record file is skipped. The result row is still saved and success
                    // reported.
                    getCurrentUidDao().getRecordFileById(fileId)?.let {
                        it.cloudTranscription = true
                        getCurrentUidDao().updateRecordFile(it)
                    }
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveTransferResult success")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveTransferResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新录音asr状态
     * @param requestId 请求ID
     * @param transfer 转写结果
     * @param asr 识别结果
     */
    suspend fun updateAsrResult(
        requestId: String,
        offset: Int,
        asr: String?,
        transfer: String?,
        channel:Int?=null,
        callback: IResultCallback
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    L.d("earphone_enhance_RecordDbManger","updateAsrResult requestId:$requestId offset:$offset asr:$asr transfer:$transfer channel:$channel")
                    // An unknown requestId returns without calling either callback method.
                    val recordAsr = getRecordAsrByRequestId(requestId) ?: return@withContext
                    recordAsr.apply {
                        // endTime moves only when offset is past beginTime, with a null beginTime
                        // read as 0. For example, beginTime 500 and offset 300 keep the old
                        // endTime.
                        this.endTime =if (offset > (this.beginTime ?: 0)) offset else this.endTime
                        this.status = 1
                        // Null or empty text keeps the stored value, so a partial result never
                        // erases earlier asr or translate text.
                        this.asr= if(asr.isNullOrEmpty()) this.asr else asr
                        this.translate = if(transfer.isNullOrEmpty()) this.translate else transfer
                        // A null channel keeps the stored channel.
                        channel?.let { this.channel = it }
                    }
                    getCurrentUidDao().updateAsrResult(recordAsr)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveTransferResult success data:$recordAsr")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveTransferResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

}
