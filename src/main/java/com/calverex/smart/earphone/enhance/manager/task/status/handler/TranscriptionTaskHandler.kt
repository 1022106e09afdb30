/*
 * Records the stages of one file's transcription task in the transfer database and calls
 * updateBlock after each write so listeners can reload that file. Most stages write inside a
 * coroutine on scope, so updateBlock runs only after the synchronous write in that same coroutine.
 * Completion sets the transcription state fields, pushes the record to cloud sync and fetches the
 * result. A non-empty result from onGetTransferResult also triggers the push. The
 * cloudTranscription flag decides whether a push goes ahead.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.db.def.TaskStatusDef
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import kotlinx.coroutines.launch

class TranscriptionTaskHandler(fileId: Long) : AbsTranscriptionTaskHandler(fileId) {
    override fun onFileUploadEnd() {
        scope.launch {
            transferDbManager.setStatusSync(fileId, 2)
            updateBlock?.invoke(fileId)
        }
    }

    override fun onExecuting() {
        scope.launch {
            transferDbManager.setTransferSync(fileId, 1)
            updateBlock?.invoke(fileId)
            // The local transfer data is deleted only after the status write and refresh have run.
            RecordFileDeleteManager.deleteTransfer(fileId, transferDbManager.dbManger.currentUidDao)
        }
    }

    override fun onComplete() {
        scope.launch {
            transferDbManager.updateExtAttributeAndFieldsSync(fileId, {
                it.transcriptionState = 2
                it.asrState = AttributeBitmap.AsrState.FULLY_ASR.value
                it.translateState = TaskStatusDef.map2CommonState(1).value
            }) {
                it.visit = 2
                it.cloudTranscription = true
            }
        }
        ensureTranscriptionToCloud()

        // The result text is not used here; both callbacks only refresh, so listeners reload
        // whether the fetch succeeds or fails.
        getTransferResult(fileId, object : IRecordCallBack<String> {
            override fun onSuccess(text: String) {
                updateBlock?.invoke(fileId)
            }

            override fun onError(code: String?, error: String?) {
                updateBlock?.invoke(fileId)
            }
        })
    }

    override fun onFailure() {
        scope.launch {
            transferDbManager.setTransferSync(fileId, 3)
            updateBlock?.invoke(fileId)
        }
    }

    override fun onGetTransferResult(result: String?) {
        // A null or empty result skips the cloud push.
        if (!result.isNullOrEmpty()) {
            ensureTranscriptionToCloud()
        }
    }

    private fun ensureTranscriptionToCloud() {
        scope.launch {
            // If the file row no longer exists, the coroutine ends without a push or a log.
            val recordFile = transferDbManager.getFileById(fileId) ?: return@launch

            //只有非 demo 的录音且尚未上传过云端转写时才上传数据
            val recordId = recordFile.recordId ?: ""
            if (!recordFile.cloudTranscription && !recordId.startsWith("demo")) {
                // These edits go to the loaded object that is passed to the sync service below.
                recordFile.cloudTranscription = true
                // asrState is rewritten through the bitmap wrapper and then packed back into
                // extAttribute.
                val attributeBitmap = AttributeBitmap(recordFile.extAttribute)
                attributeBitmap.asrState = AttributeBitmap.AsrState.FULLY_ASR.value
                recordFile.extAttribute = attributeBitmap.value
                (MicroContext.findServiceByInterface(RecordDataSyncService::class.java.name) as? RecordDataSyncService)
                    ?.buildAndSaveRecordDataByFileId(recordFile)?.collect {
                        // If no RecordDataSyncService is registered, the cast gives null and
                        // nothing is collected. A false emission is only logged, with no retry and
                        // no rollback of the flag.
                        if (!it) {
                            L.i(TAG, "ensureTranscription error")
                        }
                    }
            }
        }
    }
}
