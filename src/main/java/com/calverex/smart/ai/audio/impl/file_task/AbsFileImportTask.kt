/*
 * Wraps an input built by the subclass, passes its data and error callbacks on to the receiver
 * given at construction, and ignores repeated start calls. Subclasses supply the input, the output
 * parameters, the transfer step and the log tag. The input is created while the base object is
 * being built, and the transformer is created on first use. stop, or any failure inside start,
 * stops the input and drops both the input and the receiver, so no later callback is forwarded.
 */
package com.calverex.smart.ai.audio.impl.file_task

import android.util.Log
import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.earphone.enhance.api.IAudioFileImport
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.api.IFileImportTask
import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams
import com.calverex.smart.earphone.enhance.bean.PooledByteArray

internal abstract class AbsFileImportTask(
    protected val filePath: String,
    executorReceiver: IAudioFileImporterReceiver
) : IFileImportTask, IAudioFileImporterReceiver {

    abstract fun TAG(): String

    abstract override fun createInput(): IAudioFileImport

    override fun onComplete() {
        executorReceiver?.onComplete()
    }

    // Track if task is already started to prevent duplicate start
    @Volatile
    private var isStarted = false

    /**
     * Start only counts as done once init succeeds and the input's start returns, so a failing or
     * throwing start leaves isStarted false. After stop, input is null, so input!! throws and the
     * catch path runs.
     */
    override fun start() {
        if (isStarted) {
            Log.w(TAG(), "Task already started, ignoring duplicate start()")
            return
        }

        try {
            if (!input!!.init()) {
                cleanupResources()
                executorReceiver?.onFatalError(
                    FileImportStatus.SDK_INIT_FAILED.code,
                    FileImportStatus.SDK_INIT_FAILED.msg
                )
                return
            }
            input?.start()
            isStarted = true
        } catch (e: Exception) {
            Log.e(TAG(), "Task start error: ${e.message}", e)
            cleanupResources()
            executorReceiver?.onFatalError(
                10001,
                e.message ?: "Unknown error"
            )
        }
    }

    override fun stop() {
        cleanupResources()
    }

    override fun onReceive(bytes: PooledByteArray) {
        // Empty buffers are not forwarded.
        if (bytes.buffer.isEmpty()) return

        executorReceiver?.onReceive(bytes)
    }

    override suspend fun onReceiveSuspend(bytes: PooledByteArray) {
    }

    override fun onError(errorCode: String, errorMsg: String) {
        executorReceiver?.onError(errorCode, errorMsg)
    }

    override fun onFatalError(errorCode: Int?, errorMsg: String) {
        executorReceiver?.onFatalError(errorCode, errorMsg)
    }

    /**
     * stop and both failure paths of start use this. Clearing isStarted is what lets a later start
     * call pass the guard.
     */
    private fun cleanupResources() {
        input?.stop()
        input = null
        isStarted = false
        executorReceiver = null
    }

    private var executorReceiver: IAudioFileImporterReceiver? = executorReceiver

    abstract override fun outputParams(): FileOutputAudioParams

    /**
     * Runs while the base constructor executes, before any subclass property is initialized, so a
     * createInput override may rely on filePath but not on its own fields.
     */
    protected var input: IAudioFileImport? = createInput()

    protected val transformer: IAudioTransformer by lazy {
        createAudioTransformer()
    }

    abstract override fun transfer(data: ByteArray): ByteArray
}
