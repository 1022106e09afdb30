/*
 * Converts one audio file into a temporary mp3 by suspending the caller until an import task
 * reports completion or a fatal error. transcodeToTempFile creates the task, opens the output
 * through LargeMp3FileCreator, starts one writer coroutine that drains a bounded channel, then
 * starts the task on the IO scope. Each chunk the task passes to onReceive is queued by a
 * coroutine that first joins the previous one, so chunks reach the channel in arrival order.
 * onComplete closes the channel, waits for the writer, finalizes the mp3 and resumes the caller
 * with the file. Errors resume it with null, and cleanupResources stops the task and deletes any
 * output file still held.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.earphone.enhance.FileImportTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IFileImportTask
import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.mp3.LargeMp3FileCreator
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 通用音频文件转码辅助类，将音频文件转码为 mp3 临时文件
 */
open class MergeTranscodeHelper : IAudioFileImporterReceiver {

    private val TAG = "earphone_enhance_MergeTranscode"

    // 输出 mp3 码率
    private val MERGE_OUTPUT_BITRATE = 64000

    /**
     * One creator instance serves write, flush and finish for the current output file.
     */
    private val mp3FileCreator = LargeMp3FileCreator()

    /**
     * When 30 chunks are waiting, send suspends, which also holds back every onReceive coroutine
     * chained behind it.
     */
    private val WRITE_CHANNEL_CAPACITY = 30

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    protected val executorScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var fileName: String =
        "merge_temp_${System.currentTimeMillis()}.mp3"
    private var outputFile: File? = null
    private var property: FileProperty? = null

    protected val writeChannel = Channel<PooledByteArray>(WRITE_CHANNEL_CAPACITY)
    protected var writeJob: Job? = null
    protected var currentTask: IFileImportTask? = null

    /**
     * Each resume checks isActive first, so the caller is resumed at most once even if several
     * paths race.
     */
    @Volatile
    private var continuation: CancellableContinuation<File?>? = null

    /**
     * Set by the writer when a write throws; the writer keeps draining so every queued buffer is
     * still released.
     */
    @Volatile
    private var writeFailed = false

    @Volatile
    private var lastSendJob: Job? = null

    /**
     * 将输入文件转码为临时 mp3 文件
     * @param inputPath 输入文件路径
     * @return 临时 mp3 文件，失败返回 null
     */
    suspend fun transcodeToTempFile(inputPath: String): File? =
        suspendCancellableCoroutine { cont ->
            if (mkEarphoneDir() == null) {
                Logger.e(TAG, "transcodeToTempFile: mkEarphoneDir null")
                cont.resume(null)
                return@suspendCancellableCoroutine
            }
            Logger.d(TAG, "transcodeToTempFile start: fileName=$inputPath")

            // Stored before the task is created because the task's callbacks resume the caller
            // through this field.
            this@MergeTranscodeHelper.continuation = cont
            currentTask = FileImportTaskFactory.create(inputPath, this@MergeTranscodeHelper)

            if (!initializeOutput()) {
                Logger.e(TAG, "transcodeToTempFile: initializeOutput failed")
                cont.resume(null)
                return@suspendCancellableCoroutine
            }

            // The writer is started before the task so a consumer exists before the first chunk
            // arrives.
            startWriteJob()

            // On cancellation, cleanupResources stops the task, closes the channel and deletes the
            // partial file.
            cont.invokeOnCancellation {
                Logger.d(TAG, "transcodeToTempFile cancelled")
                try {
                    cleanupResources()
                } catch (_: CancellationException) {
                }
            }

            executorScope.launch {
                try {
                    currentTask?.start()
                } catch (e: Exception) {
                    Logger.e(TAG, "task.start error", e)
                    // If a callback has already resumed the caller, isActive is false and this
                    // resume is skipped.
                    if (cont.isActive) cont.resume(null)
                }
            }
        }

    protected fun initializeOutput(): Boolean {
        return try {
            // A missing task makes !! throw, and the catch below turns that into false.
            val task = currentTask!!
            val params = task.outputParams()
            // Sample rate, channels and bit depth come from the task; the bitrate is always 64000.
            property = FileProperty(
                sampleRate = params.sampleRate,
                channels = params.channels,
                bitrate = MERGE_OUTPUT_BITRATE,
                bitDepth = params.bitsPerSample
            )
            Logger.d(TAG, "initializeOutput: $property")
            outputFile = mp3FileCreator.create(fileName, "", property!!)
            if (outputFile == null) {
                Logger.e(TAG, "mp3FileCreator.create returned null")
                return false
            }
            Logger.d(TAG, "initializeOutput ok: ${outputFile?.absolutePath}")
            true
        } catch (e: Exception) {
            Logger.e(TAG, "initializeOutput error", e)
            false
        }
    }

    protected fun startWriteJob() {
        Logger.d(TAG, "startWriteJob")
        writeJob = executorScope.launch(Dispatchers.IO) {
            // The loop ends once the channel is closed and empty, or when the job is cancelled.
            for (item in writeChannel) {
                try {
                    outputFile?.let {
                        mp3FileCreator.write(it, item.buffer)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "write error", e)
                    writeFailed = true
                } finally {
                    // The pooled buffer is returned whether or not the write succeeded.
                    item.release()
                }
            }
            Logger.d(TAG, "writeJob drained")
        }
    }

    protected suspend fun sendToWriteQueue(data: PooledByteArray) {
        try {
            writeChannel.send(data)
        } catch (e: ClosedSendChannelException) {
            // The buffer never reached the writer, so it is released here.
            data.release()
            Logger.d(TAG, "Write channel closed, ignoring data")
        }
    }

    override fun onReceive(bytes: PooledByteArray) {
        // Empty buffers are released at once and never queued.
        if (bytes.buffer.isEmpty()) {
            bytes.release()
            return
        }
        // For chunks A, B and C, B's coroutine joins A's and C's joins B's, so the channel
        // receives A, B, C even on a multi-threaded dispatcher.
        val previous = lastSendJob
        lastSendJob = executorScope.launch {
            try {
                previous?.join()
                sendToWriteQueue(bytes)
            } catch (e: Exception) {
                Logger.e(TAG, "sendToWriteQueue error", e)
                // Covers failures such as cancellation while joining, when the buffer was never
                // sent.
                bytes.release()
            }
        }
    }

    override fun onError(errorCode: String, errorMsg: String) {
        // Non-fatal errors are only logged, and transcoding continues.
        Logger.d(TAG, "onError: $errorCode $errorMsg")
    }

    override fun onFatalError(errorCode: Int?, errorMsg: String) {
        Logger.e(TAG, "onFatalError: $errorCode $errorMsg")
        try {
            // After close, pending sends throw ClosedSendChannelException and release their
            // buffers.
            writeChannel.close()
        } catch (_: Exception) {
        }
        this.continuation?.let {
            if (it.isActive) it.resume(null)
        }
        this.continuation = null
        cleanupResources()
    }

    override fun onComplete() {
        Logger.d(TAG, "onComplete")
        // Launched because onImportComplete suspends while joining jobs.
        executorScope.launch {
            try {
                onImportComplete()
            } catch (e: Exception) {
                Logger.e(TAG, "onImportComplete error", e)
                continuation?.let {
                    if (it.isActive) it.resume(null)
                }
                continuation = null
            } finally {
                // After a success outputFile is already null, so this stops the task without
                // deleting the returned file.
                cleanupResources()
            }
        }
    }

    protected suspend fun onImportComplete() {
        // Waits until every send launched by onReceive has reached the channel before closing it.
        delay(50)
        // Joining only the last job is enough, because each job joined its predecessor before
        // sending.
        lastSendJob?.join()
        Logger.d(TAG, "onImportComplete: closing channel, waiting writeJob")
        writeChannel.close()
        // Flush and finish must wait until the writer has written every queued chunk.
        writeJob?.join()

        if (outputFile != null) {
            mp3FileCreator.flush()
            mp3FileCreator.finish()
        }

        // outputFile is still set here, so the cleanup in onComplete deletes the partial file.
        if (writeFailed) {
            Logger.e(TAG, "onImportComplete: write failed")
            continuation?.let {
                if (it.isActive) it.resume(null)
            }
            continuation = null
            return
        }

        Logger.d(TAG, "onImportComplete success: ${outputFile?.absolutePath}")
        continuation?.let {
            if (it.isActive) it.resume(outputFile)
        }
        continuation = null
        // Cleared so the cleanupResources call that follows keeps the file handed to the caller.
        outputFile = null
    }

    protected fun cleanupResources() {
        Logger.d(TAG, "cleanupResources")
        // Stopping the task first keeps it from delivering more chunks during teardown.
        currentTask?.stop()
        currentTask = null
        writeJob?.cancel()
        writeJob = null

        try {
            writeChannel.close()
        } catch (_: Exception) {
        }

        // 删除临时 mp3 文件
        outputFile?.let {
            if (it.exists()) {
                try {
                    it.delete()
                } catch (e: Exception) {
                    Logger.e(TAG, "cleanupResources delete temp file failed", e)
                }
            }
        }
        outputFile = null
    }
}
