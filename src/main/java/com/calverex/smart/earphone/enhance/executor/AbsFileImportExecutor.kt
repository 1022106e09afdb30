/*
 * Runs one file import and reports its outcome. executeImport asks the subclass for a task and an
 * output, starts a writer coroutine that drains a bounded channel, then starts the task on the IO
 * scope. Chunks arrive through onReceive or onReceiveSuspend, are counted into size and passed to
 * processData, and subclasses queue buffers for disk with sendToWriteQueue. onComplete records
 * throughput and runs onImportComplete, while onFatalError publishes Failed; each of these, and
 * cancel, ends in cleanupResources, and observers follow progress through statusFlow.
 */
package com.calverex.smart.earphone.enhance.executor

import android.util.Log
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IFileImportExecutor
import com.calverex.smart.earphone.enhance.api.IFileImportTask
import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import com.calverex.smart.earphone.enhance.bean.TaskStatus
import com.calverex.smart.earphone.enhance.bean.TaskStatusInfo
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.manager.FileImportDbManager
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class AbsFileImportExecutor(
    protected val file: InjectedAudioFile,
    protected val recordId: String
) : IFileImportExecutor, IAudioFileImporterReceiver {

    protected val fileDbManager = FileImportDbManager()

    /**
     * SupervisorJob keeps one failing child, such as the writer, from cancelling the others; the
     * whole scope is cancelled only in cleanupResources.
     */
    protected val executorScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    protected var currentTask: IFileImportTask? = null

    private val _statusFlow = MutableStateFlow<TaskStatusInfo?>(null)
    /**
     * Backed by a StateFlow, so new collectors get the latest status at once; null means no result
     * yet for the current import.
     */
    override val statusFlow: SharedFlow<TaskStatusInfo?> = _statusFlow.asSharedFlow()

    // 写入优化相关
    protected val writeChannel: Channel<PooledByteArray> = Channel(capacity = 30)
    /**
     * The writer drains writeChannel, whose capacity of 30 makes sendToWriteQueue suspend once 30
     * buffers are waiting, slowing producers down to the write speed.
     */
    protected var writeJob: Job? = null

    /**
     * Atomic because onReceive runs on whatever thread delivers the data; trackEvent reads the
     * total.
     */
    protected val size = AtomicInteger(0)
    private var startTime: Long = 0L

    protected val amplitudes: MutableList<Float> = ArrayList()

    abstract fun TAG(): String
    // 文件操作抽象方法
    /** 初始化输出文件 */
    protected abstract fun initializeOutput(): Boolean
    /** 写入数据 - 在 IO 线程执行 */
    @Throws(IOException::class)
    protected abstract suspend fun doWrite(data: ByteArray)

    abstract override fun createFileImportTask(): IFileImportTask

    /** 业务处理抽象方法 */
    protected abstract suspend fun processData(bytes: PooledByteArray)

    /** 导入完成后的处理 */
    protected abstract suspend fun onImportComplete()

    /** 计算音频幅值 */
    protected abstract fun calculateAmplitude(data: ByteArray)

    override fun executeImport() {
        // Clears the previous outcome so collectors don't take an old Success or Failed for this
        // run.
        _statusFlow.value = null

        // 创建任务
        currentTask = createFileImportTask()

        // 初始化输出
        if (!initializeOutput()) {
            // If the output can't be prepared, the call returns with no status change, and the
            // created task is never started.
            return
        }

        // 启动写入 Job
        startWriteJob()

        // Start failures publish Failed with code 10001 through onFatalError, which also tears
        // everything down.
        executorScope.launch {
            try {
                updateStatus(TaskStatusInfo(TaskStatus.Importing))
                // Set just before the task starts, so trackEvent measures from this point.
                startTime = System.currentTimeMillis()
                currentTask?.start()
            } catch (e: Exception) {
                Log.e(TAG(), "Failed to start import: ${e.message}", e)
                onFatalError(10001, e.message ?: "Unknown error")
            }
        }
    }

    override fun cancel() {
        cleanupResources()
    }

    override fun onReceive(bytes: PooledByteArray) {
        // Only this path drops empty buffers; onReceiveSuspend passes them to processData.
        if (bytes.buffer.isEmpty()) return
        // Each chunk is processed on the caller's thread before this returns, so chunks keep their
        // delivery order. onReceiveSuspend runs in the caller's coroutine and keeps order.
        runBlocking {
            try {
                size.addAndGet(bytes.buffer.size)
                processData(bytes)
            } catch (e: Exception) {
                Log.e(TAG(), "Process data error: ${e.message}", e)
            }
        }
    }

    override suspend fun onReceiveSuspend(bytes: PooledByteArray) {
        try {
            size.addAndGet(bytes.buffer.size)
            processData(bytes)
        } catch (e: Exception) {
            Log.e(TAG(), "Process data error: ${e.message}", e)
        }
    }

    override fun onError(errorCode: String, errorMsg: String) {
        // Only logged; the import goes on. Write failures from the writer coroutine arrive here.
        Log.w(TAG(), "Recoverable error: $errorCode - $errorMsg")
    }

    override fun onFatalError(errorCode: Int?, errorMsg: String) {
        updateStatus(TaskStatusInfo(TaskStatus.Failed, error = errorMsg, errorCode = errorCode))
        cleanupResources()
    }

    override fun onComplete() {
        Log.d(TAG(), "Data stream completed")
        // Runs at once on the calling thread, before the completion work is launched.
        trackEvent()
        executorScope.launch {
            try {
                onImportComplete()
            } catch (e: Exception) {
                Log.e(TAG(), "onImportComplete error: ${e.message}", e)
            } finally {
                // In finally, so teardown happens even when onImportComplete throws.
                cleanupResources()
            }
        }
    }

    /**
     * 启动写入任务
     * 从 Channel 接收数据并异步写入
     */
    protected fun startWriteJob() {
        // The loop ends when the channel is closed and empty or the job is cancelled; the finally
        // releases every buffer taken from the channel, even when its write fails.
        writeJob = executorScope.launch(Dispatchers.IO) {
            for (pooled in writeChannel) {
                try {
                    doWrite(pooled.buffer)
                } catch (e: Exception) {
                    Log.e(TAG(), "Write error: ${e.message}", e)
                    onError("10001", e.message ?: "Write failed")
                } finally {
                    pooled.release()
                }
            }
        }
    }

    /**
     * 发送数据到写入队列
     */
    protected suspend fun sendToWriteQueue(data: PooledByteArray) {
        try {
            // Once cleanupResources has closed the channel, send throws and the data is not
            // queued.
            writeChannel.send(data)
        } catch (e: ClosedSendChannelException) {
            Log.d(TAG(), "Write channel closed, ignoring data")
        }
    }

    /**
     * 发送成功状态
     */
    protected fun notifySuccess(
        fileName: String?,
        amplitudeString: String? = null,
        duration: Long? = null
    ) {
        updateStatus(
            TaskStatusInfo(
                TaskStatus.Success,
                fileName = fileName,
                amplitudeString = amplitudeString,
                recordId = recordId,
                duration = duration
            )
        )
    }

    /**
     * 更新状态
     */
    protected fun updateStatus(statusInfo: TaskStatusInfo) {
        _statusFlow.value = statusInfo
    }

    private fun cleanupResources() {
        // The task is stopped first so no new data is produced, then the writer, the channel and
        // finally the scope are shut down, which also cancels any coroutine still running in it.
        currentTask?.stop()
        currentTask = null

        writeJob?.cancel()
        writeJob = null

        try {
            writeChannel.close()
        } catch (_: Exception) {
        }

        executorScope.cancel()
    }

    private fun trackEvent() {
        val duration = System.currentTimeMillis() - startTime
        // Bytes per millisecond divided by 1024 and rounded: 2,048,000 bytes over 1,000 ms gives
        // 2048, which becomes 2.
        val speed = (size.get() / duration.toDouble()).div(1024).roundToInt()
        serviceOf<AbsEarphoneEventService>()?.fileImportEventManager?.onFileImportInfo(
            speed.toString(),
            size.get()
        )
        // Reset so the next measurement doesn't reuse the old start time.
        startTime = 0
    }
}
