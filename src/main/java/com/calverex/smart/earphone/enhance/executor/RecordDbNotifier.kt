/*
 * Saves, updates, reads and deletes recording entries, sending each one by businessType to either
 * TranslationDbManager (type 1) or RecordDbManger (every other type). The suspend methods run
 * inside the caller's coroutine; most of them switch to Dispatchers.IO and log any exception
 * instead of throwing it. saveFileData and removeRecordByFileId are fire-and-forget: they return
 * at once and do the work on the shared ioScope. updateTranslationFile starts a new
 * Main-dispatcher coroutine and returns its Job.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.business.translation.TranslationDbManager
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.bean.RecordTaskData
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecordDbNotifier {
    private const val TAG = "RecordDbNotifier"
    /**
     * Shared by saveFileData and removeRecordByFileId. Nothing here cancels it, so the work it
     * starts keeps running after the caller has finished.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Has no withContext, so it runs on the caller's dispatcher. If recordParams is null it
     * returns and writes nothing. The duration is frameCount times 20, so 150 frames gives 3000.
     * needAsr and recordParams.needTranslate are passed only on the non-translation path.
     */
    suspend fun updateFileData(fileId: Long, needAsr: Boolean?=false, recordParams: RecordParamsV2?, frameCount: AtomicInteger, amplitudes: String?) {
        recordParams ?: return
        // Business type 1 is translation, stored separately
        if(recordParams.businessType ==  1) {
            // A null amplitudes is stored as an empty string here, while the RecordDbManger path
            // below passes the null on unchanged.
            TranslationDbManager.updateDurationAndAmplitudes(
                fileId,
                frameCount.get() * 20L,
                amplitudes.orEmpty()
            )
        } else {
            RecordDbManger.getInstance(MicroContext.getApplication()).let {
                val duration = frameCount.get() * 20L
                it.updateDurationAndAmplitudes(
                    fileId,
                    duration,
                    amplitudes,
                    needAsr,
                    recordParams.needTranslate
                )
            }
        }
    }

    /**
     * Exceptions from the update are caught and logged, so the caller is never told that the write
     * failed.
     */
    suspend fun updateAsrState(fileId: Long, asrState: Int) {
        withContext(Dispatchers.IO) {
            try {
                RecordDbManger.getInstance(MicroContext.getApplication()).run {
                    updateAsrState(fileId, asrState)
                    Logger.d(TAG, "updateAsrState success fileId:$fileId asrState:$asrState")
                }
            } catch (e: Exception) {
                Logger.e(TAG, "updateAsrState error: $e")
                e.printStackTrace()
            }
        }
    }

    /**
     * Each call builds a new Main-dispatcher scope. The returned Job lets the caller join or
     * cancel the update. A null recordParams or any businessType other than 1 ends the coroutine
     * without writing.
     */
    fun updateTranslationFile(recordId: String, recordParams: RecordParamsV2?, firstAsr: String?, firstNlg: String?): Job =
        CoroutineScope(Dispatchers.Main).launch {
            recordParams ?: return@launch
            // 业务类型校验
            if (recordParams.businessType != 1) return@launch

            // The update runs only if a translation detail already exists for recordId. A null
            // firstAsr or firstNlg is stored as an empty string.
            TranslationDbManager.getTranslationDetail(recordId)?.let {
                TranslationDbManager.updateTranslationFile(
                    recordId,
                    firstAsr ?: "",
                    firstNlg ?: ""
                )
            }
        }
    /**
     * If recordTaskData or recordParams is null, it returns without ever calling callback. The
     * first FileCreateParam value joins the start time, integer-divided by 1000, to deviceId:
     * 12345678 with device A1 gives "12345_A1". The start time is truncated the same way.
     */
    fun saveFileData(recordParams: RecordParamsV2?, recordTaskData: RecordTaskData?, callback: IRecordCallBack<Long>) {
        recordTaskData ?: return
        recordParams ?: return
        val fileCreateParam = FileCreateParam(
            recordTaskData.recordStartTime.div(1000L).toString() + "_" + recordTaskData.deviceId,
            recordTaskData.name,
            recordTaskData.recordStartTime.div(1000L),
            recordTaskData.recordTime,
            recordTaskData.recordType,
            recordTaskData.audioFormat,
            recordTaskData.deviceId,
            recordTaskData.opusFilePath,
            recordTaskData.wavFilePath,
            recordTaskData.amplitudes,
            0,
            recordTaskData.source,
            recordTaskData.transferType,
            recordTaskData.needTranslate,
            recordTaskData.originalLanguage,
            recordTaskData.targetLanguage,
            recordTaskData.recordId,
            recordTaskData.agentId,
            recordTaskData.transfer,
            recordTaskData.asrState
        )
        // The insert runs after this method has returned, so callback.onSuccess fires later on an
        // IO-dispatcher thread.
        ioScope.launch {
            // Branch 0 and the else branch do the same RecordDbManger insert. Only type 1 goes to
            // the translation store.
            when (recordParams.businessType) {
                0 -> {
                    RecordDbManger.getInstance(MicroContext.getApplication()).run {
                        addFile(fileCreateParam, object : IRecordCallBack<Long> {
                            override fun onSuccess(fileId: Long) {
                                Logger.d(TAG, "saveFileData success")
                                callback.onSuccess(fileId)
                            }

                            // The failure is only logged. The outer callback gets neither
                            // onSuccess nor onError in this case.
                            override fun onError(errorCode: String?, errorMsg: String?) {
                                Logger.e(
                                    TAG,
                                    "saveFileData code:${errorCode}, error:${errorMsg}"
                                )
                            }
                        })
                    }
                }

                1 -> {
                    // result.first is passed on as the file id. This branch has no try/catch, so
                    // an exception from addTranslationFile ends the coroutine without calling
                    // callback.
                    val result = TranslationDbManager.addTranslationFile(fileCreateParam)
                    callback.onSuccess(result.first)
                }
                else -> {
                    RecordDbManger.getInstance(MicroContext.getApplication()).run {
                        addFile(fileCreateParam, object : IRecordCallBack<Long> {
                            override fun onSuccess(fileId: Long) {
                                Logger.d(TAG, "saveFileData success")
                                callback.onSuccess(fileId)
                            }

                            override fun onError(errorCode: String?, errorMsg: String?) {
                                Logger.e(
                                    TAG,
                                    "saveFileData code:${errorCode}, error:${errorMsg}"
                                )
                            }
                        })
                    }
                }
            }
        }

    }

    /**
     * A negative fileId is ignored. A null businessType falls through to the RecordDbManger
     * removal.
     */
    fun removeRecordByFileId(fileId: Long, businessType: Int?) {
        if (fileId < 0) return
        ioScope.launch {
            try {
                when (businessType) {
                    1 -> {
                        TranslationDbManager.batchRemoveFiles(listOf(fileId))
                    }
                    else -> {
                        RecordDbManger.getInstance(MicroContext.getApplication()).run {
                            // Both outcomes of the removal are dropped. The surrounding catch only
                            // sees exceptions thrown directly by remove itself.
                            remove(fileId, object : IResultCallback {
                                override fun onSuccess() {
                                }

                                override fun onError(errorCode: String?, errorMsg: String?) {
                                }
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "removeRecordByFileId error: fileId=$fileId", e)
            }
        }
    }

    /**
     * Runs on IO. Any exception becomes a logged null, so a null result can mean either an error
     * or whatever getFileById returns for a missing id.
     */
    suspend fun getRecordFileByFileId(fileId: Long): RecordFile? = withContext(Dispatchers.IO) {
        try {
            RecordDbManger.getInstance(MicroContext.getApplication()).getFileById(fileId)
        } catch (e: Exception) {
            Logger.e(TAG, "getRecordFileByFileId error: ${e.message}")
            null
        }
    }

    suspend fun updateRecordSyncStatus(fileId: Long, status: Int) {
        withContext(Dispatchers.IO) {
            try {
                RecordDbManger.getInstance(MicroContext.getApplication())
                    .updateRecordSyncState(fileId, status)
                // This log line runs only if updateRecordSyncState returned without throwing. Any
                // exception is logged with its message and not rethrown.
                Logger.i(TAG, "Updated record status: fileId=$fileId, status=$status")
            } catch (e: Exception) {
                Logger.e(TAG, "updateRecordStatus error: ${e.message}")
            }
        }
    }


}
