/*
 * Records the stages of one file's translation task as translate-state codes in the transfer
 * database and calls updateBlock so listeners reload. Upload end does nothing.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import kotlinx.coroutines.launch

class TranslateTaskHandler(fileId: Long) : AbsTranscriptionTaskHandler(fileId) {
    override fun onFileUploadEnd() {
    }

    override fun onExecuting() {
        scope.launch {
            transferDbManager.setTranslateStateSync(fileId, 2)
            updateBlock?.invoke(fileId)
        }
    }

    override fun onComplete() {
        // Called directly rather than inside a scope coroutine, unlike the other stages.
        transferDbManager.setTranslateState(fileId, 3)
        // Listeners reload on both success and error.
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
            transferDbManager.setTranslateStateSync(fileId, 4)
            updateBlock?.invoke(fileId)
        }
    }
}
