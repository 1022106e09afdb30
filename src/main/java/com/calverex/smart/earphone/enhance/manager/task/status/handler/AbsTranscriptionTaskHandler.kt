/*
 * Adds cloud transcription fetching to the task handler. getTransferResult reads the file record
 * on IO and asks EarphoneBusiness for the text by the record's deviceId and recordId. It then uses
 * the injected scope to mark the record fully transcribed when needed, store the text and report
 * it to the caller. Subclasses can see the raw result through onGetTransferResult before anything
 * is saved.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbsTranscriptionTaskHandler(fileId: Long) : AbsTaskHandler(fileId) {

    /**
     * 获取耳机文件转录结果
     */
    fun getTransferResult(fileId: Long, callback: IRecordCallBack<String>) {
        Logger.i(TAG, "getTransferResult fileId:$fileId ")
        // This coroutine starts on a new Main-dispatcher scope, not the injected scope; only the
        // database read moves to IO through withContext.
        CoroutineScope(Dispatchers.Main).launch {
            val file = withContext(Dispatchers.IO) {
                transferDbManager.dbManger.getFileById(fileId)
            }
            // A missing record ends with error code 10001 and no network request, as does a record
            // lacking deviceId or recordId.
            if (file == null) {
                Logger.e(TAG, "record not exist")
                callback.onError("10001", "record not exist")
                return@launch
            }
            val deviceId = file.deviceId
            val key = file.recordId
            Logger.i(TAG, "deviceId:$deviceId,key:$key")
            if (deviceId != null && key != null) {
                earphoneBusiness.getTransferResult(
                    deviceId,
                    key,
                    object : Business.ResultListener<String?> {
                        override fun onFailure(error: BusinessResponse?, result: String?, msg: String?) {
                            Logger.e(TAG, "getTransferResult ${error?.errorMsg}")
                            callback.onError("10001", msg)
                        }

                        override fun onSuccess(
                            error: BusinessResponse?,
                            result: String?,
                            msg: String?,
                        ) {
                            Logger.i(
                                TAG,
                                "getTransferResult onSuccess ${error?.isSuccess} result:${result} ---"
                            )
                            // The hook is called before any database write and receives result
                            // even when it is null.
                            onGetTransferResult(result)
                            // callback.onSuccess runs only after setTransferResultSync returns,
                            // and a null result reaches it as an empty string.
                            scope.launch {
                                // The check reads the record loaded before the request. The asr
                                // state and cloudTranscription flag are written only when that
                                // copy had cloudTranscription false.
                                if (!file.cloudTranscription) {
                                    transferDbManager.updateExtAttributeAndFieldsSync(fileId, {
                                        it.asrState = AttributeBitmap.AsrState.FULLY_ASR.value
                                    }, {
                                        it.cloudTranscription = true
                                    })
                                }
                                setTransferResultSync(fileId, result ?: "")
                                callback.onSuccess(result ?: "")
                            }
                        }
                    },
                )
            } else {
                Logger.e(TAG, "record deviceId or key is null")
                callback.onError("10001", "record deviceId or key is null")
            }
        }
    }

    open fun onGetTransferResult(result: String?) {

    }

    /**
     * 转录结果保存到数据库
     */
    suspend fun setTransferResultSync(fileId: Long, text: String) {
        // Save errors are only logged, whether they come through the callback or are thrown, so
        // getTransferResult still reports success.
        try {
            transferDbManager.dbManger.saveTransferResult(
                fileId,
                text,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        Logger.e(TAG, "Error: $error")
                    }

                    override fun onSuccess() {
                        Logger.i(
                            TAG, "saveTransferResult success"
                        )
                    }
                }
            )
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }
}
