/*
 * Serves transcription requests by passing most calls straight to TransferManager, and reads
 * transcription and summary results from the local record database first. Database reads and
 * audio-file work run as launches in a scope on the IO dispatcher. As a result, those callbacks
 * fire on a background thread and not on the caller's thread. The database manager is fetched once
 * at construction from MicroContext's application, so that application must exist before this
 * service is created.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusParam
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.OperateAudioFileSafePathParams
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.api.listener.ITransferListener
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.TransferManager
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.mp3FileCopyCheck
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

class TransferServiceImpl : AbsTransferService() {
    private val dbManger: RecordDbManger
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later requests can still
     * run after an earlier coroutine throws.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        dbManger = RecordDbManger.getInstance(MicroContext.getApplication())
    }

    override fun transfer(param: TranscribeParam, callback: IResultCallback) {
        TransferManager.transfer(param, callback)
        Logger.d(TAG, "Transfer")
    }

    override fun getTransferTemplate(
        deviceId: String,
        bizType: String,
        callback: IRecordCallBack<String>
    ) {
        Logger.d(TAG, "getTransferTemplate")
        TransferManager.getTransferTemplate(deviceId, bizType, callback)
    }

    override fun getTaskStatus(
        param: TaskStatusParam,
        callback: IRecordCallBack<TaskStatusResponse>
    ) {
        TransferManager.getTransferStatus(param, callback)
    }

    /**
     * Runs synchronously on the caller's thread, unlike the result getters below, and returns
     * TransferManager's pair unchanged.
     */
    override fun queryReportTaskUploadStatusByFileId(fileId: Long): Pair<Int, Int> {
        return TransferManager.queryReportTaskUploadStatusByFileId(fileId)
    }

    override fun getTransferResult(
        recordTransferId: Long,
        from: Int,
        callback: IRecordCallBack<String>
    ) {
        // The database callback may run on this IO coroutine, and any TransferManager fallback is
        // started from there.
        serviceScope.launch {
            // Falls back to TransferManager when the stored result is missing or empty
            dbManger.getTransferResult(recordTransferId, object : IRecordCallBack<String> {
                override fun onError(
                    code: String?,
                    error: String?
                ) {
                    Logger.e(TAG, "getTransferResult error:" + error + " msg:" + code)
                    // A database error is logged and then treated like an empty result: the
                    // request goes on to TransferManager with the same callback.
                    TransferManager.getTransferResult(recordTransferId, callback)
                }

                override fun onSuccess(record: String) {
                    // Only an exactly empty string counts as missing, so a stored value of " " is
                    // returned as is. An empty record asks TransferManager, and the database value
                    // is not passed to the caller.
                    if (record == "") {
                        TransferManager.getTransferResult(recordTransferId, callback)
                    } else {
                        callback.onSuccess(record);
                    }
                }
            })
        }
    }

    override fun getTransferSummaryResult(
        recordTransferId: Long,
        from: Int,
        callback: IRecordCallBack<String>
    ) {
        serviceScope.launch {
            // Falls back to TransferManager when the stored summary is missing or empty
            dbManger.getTransferSummaryResult(
                recordTransferId,
                object : IRecordCallBack<String> {
                    override fun onError(
                        code: String?,
                        error: String?
                    ) {
                        // Same fallback as getTransferResult, but the database error is not
                        // logged.
                        TransferManager.getTransferSummaryResult(recordTransferId, callback)
                    }

                    override fun onSuccess(record: String) {
                        Logger.d(TAG, "getTransferResult onSuccess:" + record)
                        if (record == "") {
                            TransferManager.getTransferSummaryResult(recordTransferId, callback)
                        } else {
                            callback.onSuccess(record);
                        }

                    }
                })
        }
    }

    override fun addTransferListener(listener: ITransferListener) {
        TransferManager.addTransferListener(listener)
    }

    override fun removeTransferListener(listener: ITransferListener) {
        TransferManager.removeTransferListener(listener)
    }

    override fun operateAudioFileSafePath(
        params: OperateAudioFileSafePathParams,
        callback: IRecordCallBack<String>
    ) {
        // Whichever branch runs, the callback always receives onSuccess, and this method never
        // calls onError.
        serviceScope.launch {
            val resultPath = if (params.isGetPath) {
                // With isGetPath set, the caller receives whatever path mp3FileCopyCheck returns
                // for the audio file.
                mp3FileCopyCheck(params.audioPath)
            } else {
                // runCatching swallows exceptions from delete, and delete's false result is
                // ignored too. A missing file or a failed delete still reports success with an
                // empty path.
                runCatching {
                    File(params.audioPath).delete()
                }

                ""
            }

            callback.onSuccess(resultPath)
        }
    }

    companion object {
        const val TAG = "earphone_enhance_TransferServiceImpl"
    }
}
