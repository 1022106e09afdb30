/*
 * Wraps RecordDbManger writes and lookups for a recording file's task states (transcription,
 * summary, summary text, translation, cloud transcription, ASR) and its lookup key. Several
 * setters come in pairs: a fire-and-forget version launches the suspend "Sync" version on the
 * shared IO scope, while callers that need completion await the Sync one. Every write catches
 * exceptions and only logs them, so callers never see a failure. The key methods map a file id to
 * a string key and back again.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.updater

import com.calverex.smart.ai.db.def.TaskStatusDef
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransferDbManager {
    internal val dbManger: RecordDbManger = RecordDbManger.getInstance(MicroContext.getApplication())

    private val TAG = javaClass.simpleName

    /**
     * Created on first use and shared by all fire-and-forget setters. Each launch is independent,
     * so two quick calls for the same file are not guaranteed to reach the database in call order.
     */
    val scope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    fun setStatus(fileId: Long, status: Int) {
        scope.launch {
            setStatusSync(fileId, status)
        }
    }

    /**
     * Runs in the caller's coroutine context, because nothing here switches dispatcher.
     */
    suspend fun setStatusSync(fileId: Long, status: Int) {
        try {
            dbManger.setStatus(fileId, status)
            Logger.i(TAG, "setTransfer:$status")
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }

    fun setSummary(fileId: Long, summary: Int) {
        scope.launch {
            setSummarySync(fileId, summary)
        }
    }

    suspend fun setSummarySync(fileId: Long, summary: Int) {
        try {
            // The raw summary code is first mapped through TaskStatusDef.map2CommonState, and only
            // the mapped value is stored in the attribute bitmap.
            dbManger.updateExtAttribute(fileId) {
                it.setSummaryState(TaskStatusDef.map2CommonState(summary).value)
            }
            Logger.i(TAG, "setSummary:$summary")
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }

    fun setSummaryResult(fileId: Long, text: String) {
        scope.launch {
            setSummaryResultSync(fileId, text)
        }
    }

    suspend fun setSummaryResultSync(fileId: Long, text: String) {
        try {
            // The save outcome arrives through this callback, and both branches only log. The
            // surrounding catch sees only exceptions thrown directly by the saveSummaryResult
            // call.
            val callback = object : IResultCallback {
                override fun onError(code: String, error: String) {
                    Logger.e(TAG, "Error: $error")
                }

                override fun onSuccess() {
                    Logger.i(TAG, "saveSummaryResult success fileId: $fileId")
                }
            }
            dbManger.saveSummaryResult(fileId, text, callback)
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }

    suspend fun setTransferSync(fileId: Long, transfer: Int) {
        try {
            // Unlike the summary and translate setters, the transcription value is stored as
            // given, with no map2CommonState step.
            dbManger.updateExtAttribute(fileId) {
                it.setTranscriptionState(transfer)
            }
            Logger.i(TAG, "setTransfer:$transfer")
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }

    fun setCloudTranscription(fileId: Long, cloudTranscription: Int) {
        scope.launch {
            try {
                dbManger.setCloudTranscription(fileId, cloudTranscription)
                Logger.i(TAG, "setTranscription:$cloudTranscription")
            } catch (e: Exception) {
                Logger.e(TAG, "Error: ${e.message}")
            }
        }
    }

    fun setTranslateState(fileId: Long, status: Int) {
        scope.launch {
            setTranslateStateSync(fileId, status)
        }
    }

    suspend fun setTranslateStateSync(fileId: Long, status: Int) {
        try {
            dbManger.updateExtAttribute(fileId) {
                it.setTranslateState(TaskStatusDef.map2CommonState(status).value)
            }
            Logger.i(TAG, "setTranslateState:$status")
        } catch (e: Exception) {
            Logger.e(TAG, "Error: ${e.message}")
        }
    }

    /**
     * Unlike getFileIdByKey, this does not switch to IO itself, so it uses the caller's
     * dispatcher.
     */
    suspend fun getFileById(fileId: Long): RecordFile? {
        return dbManger.getFileById(fileId)
    }

    /**
     * A storage-key lookup that returns -1 counts as a miss, and the same string is then tried as
     * a record id. For example, key "abc" with no storage-key match goes to
     * getFileIdByRecordId("abc"), and that result is returned unchanged.
     */
    suspend fun getFileIdByKey(key: String): Long {
        return withContext(Dispatchers.IO) {
            val fileId = dbManger.getFileIdByKey(key)
            if (fileId == -1L) {
                dbManger.getFileIdByRecordId(key)
            } else {
                fileId
            }
        }
    }

    /**
     * transferType 0 yields the storage key, and any other value yields the record id.
     * getFileIdByKey accepts either form.
     */
    fun getKey(transferType: Int, fileId: Long): String {
        return if (transferType == 0) {
            this.dbManger.getStorageKey(fileId).toString()
        } else {
            this.dbManger.getRecordId(fileId).toString()
        }
    }

    fun saveKey(key: String, fileId: Long) {
        scope.launch {
            try {
                dbManger.saveKey(key, fileId)
            } catch (e: Exception) {
                Logger.e(TAG, "Error: ${e.message}")
            }
        }
    }

    fun setAsrState(fileId: Long, asrState: Int) {
        scope.launch {
            try {
                dbManger.updateAsrState(fileId, asrState)
                Logger.i(TAG, "setAsrState:$asrState")
            } catch (e: Exception) {
                Logger.e(TAG, "setAsrState Error: ${e.message}")
            }
        }
    }

    /**
     * Both lambdas default to no-ops, so one call can update only the bitmap, only the record
     * fields, or both.
     */
    suspend fun updateExtAttributeAndFieldsSync(
        fileId: Long,
        setAttributeBitmap: (AttributeBitmap) -> Unit = {},
        setTextFields: (RecordFile) -> Unit = {}
    ) {
        try {
            dbManger.updateExtAttributeAndFields(fileId, setAttributeBitmap, setTextFields)
        } catch (e: Exception) {
            Logger.e(TAG, "updateExtAttributeAndFieldsSync Error: ${e.message}")
        }
    }


    fun updateExtAttributeAndFields(
        fileId: Long,
        setAttributeBitmap: (AttributeBitmap) -> Unit = {},
        setTextFields: (RecordFile) -> Unit = {}
    ) {
        scope.launch {
            updateExtAttributeAndFieldsSync(
                fileId, setAttributeBitmap, setTextFields
            )
        }
    }

}
