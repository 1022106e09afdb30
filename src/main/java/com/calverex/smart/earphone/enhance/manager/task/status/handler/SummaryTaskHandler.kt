/*
 * Runs the summary step of a record file's transfer. Each lifecycle hook writes a numeric summary
 * or transfer status for the file through transferDbManager on scope, then calls updateBlock so
 * listeners can refresh. onComplete also marks the file visited when its transfer state is 2, and
 * fetches the summary text from the cloud through getSummaryResult. getSummaryResult reads the
 * record on the IO dispatcher and calls earphoneBusiness with the record's device and record ids.
 * It then stores the result or the failure status before it notifies the callback.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummaryTaskHandler(fileId: Long) : AbsTaskHandler(fileId) {
    override fun onFileUploadEnd() {
        scope.launch {
            // The status is written before updateBlock runs, so listeners read the new value.
            transferDbManager.setStatusSync(fileId, 2)
            updateBlock?.invoke(fileId)
        }
    }

    override fun onExecuting() {
        scope.launch {
            transferDbManager.setSummarySync(fileId, 2)
            updateBlock?.invoke(fileId)
            // Any stored summary for the file is deleted only after listeners were told of the new
            // status, using the current user's DAO.
            RecordFileDeleteManager.deleteSummary(fileId, transferDbManager.dbManger.getCurrentUidDao())
        }
    }

    override fun onComplete() {
        scope.launch {
            // A missing file ends only this coroutine; the summary fetch below is started
            // separately and still runs.
            val recordFile = transferDbManager.getFileById(fileId)
                ?: return@launch
            if (recordFile.getTransferStateByAttr() == 2) {
                recordFile.visit = 2;
                transferDbManager.dbManger.updateRecordFile(recordFile)
            }
        }

        // Runs alongside the visit update above. Both callbacks only trigger updateBlock, so
        // listeners learn the fetched summary through the database, not through the callback's
        // arguments.
        getSummaryResult(fileId, object : IRecordCallBack<String> {
            override fun onError(errorCode: String?, errorMsg: String?) {
                updateBlock?.invoke(fileId)
            }

            override fun onSuccess(result: String) {
                updateBlock?.invoke(fileId)
            }
        })
    }

    override fun onFailure() {
        scope.launch {
            transferDbManager.setSummarySync(fileId, 4)
            updateBlock?.invoke(fileId)
        }
    }

    /**
     * Fetches the summary of a record from the cloud and stores it with the record.
     *
     * @param fileId       The database id of the record file
     * @param callback     Receives the summary text or the error
     */
    fun getSummaryResult(fileId: Long, callback: IRecordCallBack<String>) {
        Logger.i(TAG, "getSummaryResult fileId:$fileId ")
        // Starts on the Main dispatcher rather than on scope; only the database read is moved to
        // IO.
        CoroutineScope(Dispatchers.Main).launch {
            val recordFile = withContext(Dispatchers.IO) {
                transferDbManager.dbManger.getFileById(fileId)
            }
            if (recordFile == null) {
                Logger.e(TAG, "record not exist")
                callback.onError("10001", "record not exist")
                return@launch
            }
            val reportDevId = recordFile.deviceId
            val summaryKey = recordFile.recordId
            Logger.i(TAG, "getSummaryResult,device:$reportDevId,key:$summaryKey")
            if (reportDevId != null && summaryKey != null) {
                earphoneBusiness.getSummaryResult(
                    reportDevId, summaryKey,
                    object : Business.ResultListener<String?> {
                        override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                            Logger.e(TAG, "getSummaryResult " + bizResponse?.errorMsg)
                            scope.launch {
                                // A failed fetch sets summary status 4. The error code and message
                                // passed on are null when bizResponse is null.
                                transferDbManager.setSummary(fileId, 4)
                                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                            }
                        }

                        override fun onSuccess(
                            response: BusinessResponse?, result: String?,
                            apiName: String?,
                        ) {
                            Logger.i(
                                TAG,
                                "getSummaryResult onSuccess " + response?.isSuccess + " result:" + result + " ---"
                            );
                            scope.launch {
                                // A null result is saved as an empty string. The text is written
                                // before status 3, so a reader that sees status 3 also finds the
                                // text.
                                transferDbManager.setSummaryResultSync(fileId, result ?: "")
                                transferDbManager.setSummarySync(fileId, 3)
                                callback.onSuccess(result ?: "")
                            }
                        }
                    })
            } else {
                Logger.e(TAG, "record has no device id or key")
                // The error code is null here, unlike the "10001" code sent for a missing record.
                callback.onError(null, "record has no device id or key")
            }
        }
    }
}
