/*
 * Runs batch imports of audio files from content URIs as a single shared object. Each URI is
 * checked against its metadata (size, format, duration), copied to a temp file and stored as a
 * pending row through FileImportDbManager, then sent into an unbounded channel. Three consumer
 * coroutines drain the channel and launch one coroutine per file, and a three-permit semaphore
 * limits how many executors run at once. Each executor's status flow is watched until a success or
 * failure event, after which handleFileComplete stores the result and advances completedCount;
 * when completedCount reaches totalCount, the batch finishes and all state is reset. The
 * isImporting flag, both counters, the channel and the consumer list are shared by all of these
 * paths, and one listener is told of every progress change.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import android.net.Uri
import android.util.Log
import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.IFileImportExecutor
import com.calverex.smart.earphone.enhance.api.bean.FailedFileInfo
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp
import com.calverex.smart.earphone.enhance.api.listener.IFileImportStatusListener
import com.calverex.smart.earphone.enhance.common.constant.AudioImportConstants
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils
import com.calverex.smart.earphone.enhance.common.util.StorageMonitor
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.executor.FileImportExecutorFactory
import com.calverex.smart.earphone.enhance.manager.FileImportDbManager
import com.calverex.smart.earphone.enhance.utils.randomAlphaNumeric
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * 文件导入处理器：负责文件导入管理
 *
 * 核心职责：
 * - 初始化：启动队列消费者，启动存储空间监听器
 * - 检查：处理异常中断状态
 * - 获取数据：从文件 URI 获取音频元数据（通过 AudioFileUtils）
 * - 预写数据：判断文件格式、大小、时长是否符合导入要求，数据入库
 * - 队列管理：将数据推入有序队列，处理队列数据
 * - 导入执行：通过 ExecutorFactory 创建执行器，支持并发导入（最多 3 个）
 * - 结果落库：保存导入结果到数据库
 * - 状态通知：通知上层当前导入进度（完成数、失败数）
 *
 * 设计特点：
 * - 单例模式，全局唯一实例
 * - 基于数据库的任务管理
 * - 统一的错误处理和清理流程
 */
object FileImportProcessor {
    private const val TAG = "FileImportProcessor"

    /**
     * Set true by processImport and reimportFiles, and set false by interruption, batch completion
     * and resetAll. While it is false, new files are not queued, precheck failures are not
     * recorded, and running status flows stop being collected.
     */
    @Volatile
    internal var isImporting = false

    /**
     * Used both as the number of queue consumers and as the semaphore's permit count.
     */
    private const val MAX_CONCURRENT_TASKS = 3 // 最大并发数
    /**
     * 500 × 1024 × 1024 bytes.
     */
    private const val MAX_FILE_SIZE_BYTES = 524288000L // 最大文件大小：500MB
    /**
     * 5 × 60 × 60 × 1000 milliseconds.
     */
    private const val MAX_DURATION_MS = 18000000L // 最大时长：5小时
    private const val MIN_STORAGE_MB = 500L // 最小存储空间：500MB

    /**
     * A permit is held for the whole of processSingleFile, so at most three files run at once. Any
     * extra launched jobs suspend here until a permit frees.
     */
    internal val semaphore = Semaphore(MAX_CONCURRENT_TASKS)

    // 状态监听器（供 API 层调用）
    @Volatile
    private var statusListener: IFileImportStatusListener? = null

    // 数据库管理器
    private val fileDbManager = FileImportDbManager()

    // 协程作用域
    private val processorScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 使用Channel作为有序队列，无界容量
    @Volatile
    private var importQueue: Channel<InjectedAudioFile> = Channel(Channel.UNLIMITED)

    // 队列消费者Job列表
    private val queueConsumers = mutableListOf<Job>()

    // 正在执行或等待执行的文件导入协程
    private val runningImports = ConcurrentHashMap.newKeySet<Job>()

    // 基于AtomicInteger的队列长度管理
    private val totalCount = AtomicInteger(0)
    /**
     * Counts every finished file whatever the outcome: successes, executor failures, precheck
     * failures, and rows marked on interruption. It is compared with totalCount to decide when the
     * batch is done.
     */
    private val completedCount = AtomicInteger(0)

    // 初始化
    init {
        // Runs once, on first access to the object; the consumers start reading the initial
        // channel right away.
        StorageMonitor.initialize()
        startQueueConsumers()
        observeStorageSpace()
    }

    /**
     * 启动队列消费者（启动协程持续消费队列）
     */
    private fun startQueueConsumers() {
        // Locked because ensureQueueActive, interruptImportByErrorCode and resetAll also replace
        // or clear this list from other coroutines.
        synchronized(queueConsumers) {
            // 清空消费者列表
            queueConsumers.clear()
            // 启动新的消费者
            repeat(MAX_CONCURRENT_TASKS) {
                // All consumers iterate the same channel, and the channel hands each element to
                // only one receiver, so no file is processed twice.
                val consumer = processorScope.launch {
                    processImportQueue()
                }
                queueConsumers.add(consumer)
            }
        }
    }

    /**
     * 启动存储空间监听
     * 在init中调用，确保监听器随单例生命周期启动
     */
    private fun observeStorageSpace() {
        processorScope.launch {
            // The fully qualified name calls the package-level function of the same name, not this
            // private member, which would otherwise call itself.
            com.calverex.smart.earphone.enhance.manager.processor.observeStorageSpace()
        }
    }

    /**
     * 中断导入方法
     *
     * 统一处理需要中断导入的场景，用户取消导入时错误码为 FILE_IMPORT_CANCEL。
     *
     * 中断流程：
     * - 关闭导入队列
     * - 取消所有队列消费者
     * - 非用户取消时，根据错误码更新未处理的文件状态
     * - 触发状态更新通知监听者
     * - 删除未完成的 MP3 文件
     * - 清理临时文件
     * - 重置所有批次状态
     *
     * @param errorCode 错误码
     * @param reason 错误原因
     */
    suspend fun interruptImportByErrorCode(errorCode: Int, reason: String?) {
        Log.w(TAG, "Interrupt import: errorCode=$errorCode, reason=$reason")
        // Cleared first, so the takeWhile in processSingleFile stops collecting and
        // handleFileImportFailure and addFilesToQueue become no-ops while cleanup runs.
        isImporting = false

        // 1. 关闭导入队列
        importQueue.close()

        // 2. 取消所有队列消费者
        synchronized(queueConsumers) {
            // Cancelling the consumers ends their loops over the channel. File jobs they already
            // launched belong to processorScope, not to the consumers, so they are cancelled
            // separately below.
            queueConsumers.forEach { it.cancel() }
            queueConsumers.clear()
        }
        // A cancelled file import cancels its executor in the catch block of processSingleFile.
        runningImports.forEach { it.cancel() }

        // 3. 根据错误码更新文件状态
        if (errorCode != FileImportStatus.FILE_IMPORT_CANCEL.code) {
            // 非用户取消：更新所有未处理的文件状态
            val unprocessedFiles = fileDbManager.getAllFiles().filter { it.errorCode == null }
            unprocessedFiles.forEach { file ->
                fileDbManager.updateErrorInfo(file.key, errorCode, reason)
            }
            // Counts the rows just marked as finished. For example, total 5 with 2 completed and 3
            // unprocessed reports 5/5 in the event below, before resetAll zeroes both counters.
            completedCount.getAndAdd(unprocessedFiles.size)
            val failedFiles = getFailedFilesList()
            // isImporting is already false here, so the listener receives status 2 together with
            // the failed list.
            triggerStatusUpdate(failedFiles = failedFiles)
        } else {
            // 用户取消：不更新数据库
            triggerStatusUpdate()
        }

        // 4. 删除未完成的 MP3 文件
        deleteIncompleteMp3FilesAsync()

        // 5. 清理临时文件
        withContext(Dispatchers.IO) {
            AudioFileUtils.clearTempFiles(MicroContext.getApplication())
        }

        // 6. 重置所有批次状态
        resetAll()
    }

    /**
     * 处理导入队列（协程消费队列）
     *
     * 从队列中依次获取文件并启动协程处理，并发数由信号量限制
     */
    internal suspend fun processImportQueue() {
        // Suspends until an element arrives and ends once the channel is closed and drained, or
        // when the consumer is cancelled. The loop reads the importQueue reference at the moment
        // it starts.
        for (injectedAudioFile in importQueue) {
            // The job is launched in processorScope rather than as a child of the consumer, so it
            // outlives consumer cancellation. It is tracked in runningImports so that an
            // interruption can cancel it.
            val job = processorScope.launch {
                semaphore.withPermit {
                    processSingleFile(injectedAudioFile)
                }
            }
            runningImports.add(job)
            // Removes the job once it finishes, so the set only ever holds jobs that are still in
            // flight.
            job.invokeOnCompletion { runningImports.remove(job) }
        }
    }

    /**
     * 处理队列中的单个文件
     *
     * 流程：
     * 1. 从队列中获取文件实体
     * 2. 使用文件实体信息创建执行器
     * 3. 订阅导入进度，进度到达最终状态时更新数据库
     * 4. 等待导入完成，更新最终状态
     */
    internal suspend fun processSingleFile(injectedAudioFile: InjectedAudioFile) {
        val fileKey = injectedAudioFile.key
        val filePath = injectedAudioFile.filePath
        var executor: IFileImportExecutor? = null
        try {
            Log.d(TAG, "Processing file: key=$fileKey, path=$filePath")
            // The same dsn is passed to the executor and, on success, stored as the recordId of
            // the created record.
            val dsn = "ej_PHONE_IMPORT00" + randomAlphaNumeric() + "_" + System.currentTimeMillis()
            // 使用文件实体信息创建执行器
            executor = FileImportExecutorFactory.createExecutor(
                injectedAudioFile,
                dsn
            )
            executor.executeImport()

            // 订阅导入进度，进度到达最终状态时更新数据库
            executor.statusFlow.filterNotNull().takeWhile {
                // 导入中断后不再处理进度
                isImporting
            }.onEach { eventApp ->
                // 当进度更新到最终状态时，更新到对应的状态和结果数据
                if (eventApp.isSuccess) {
                    handleFileComplete(
                        injectedAudioFile = injectedAudioFile,
                        isSuccess = true,
                        importFilePath = eventApp.filePath,
                        amplitudeString = eventApp.amplitudeString,
                        recordId = dsn,
                        duration = eventApp.duration
                    )
                } else if (eventApp.isFailed) {
                    handleFileComplete(
                        injectedAudioFile = injectedAudioFile,
                        isSuccess = false,
                        error = eventApp.errorMessage,
                        errorCode = eventApp.errorCode
                    )
                }
            }.firstOrNull { eventApp ->
                eventApp.isSuccess || eventApp.isFailed
            }
        } catch (e: Exception) {
            // 统一处理异常，更新数据库中的错误信息
            Log.e(TAG, "Import error for file $fileKey: ${e.message}", e)
            // executor is still null if createExecutor threw, so only an executor that was
            // actually created gets cancelled.
            executor?.cancel()
            // No error code is passed on this path, so the row keeps a null code;
            // getFailedFilesList later reports it as 0.
            handleFileComplete(
                injectedAudioFile = injectedAudioFile, isSuccess = false, error = e.message
                    ?: "Unknown error"
            )
        }
    }

    /**
     * 处理文件完成（统一的成功/失败处理）
     *
     * 功能：
     * - 失败：更新错误信息到数据库
     * - 成功：通过 RecordDbManger 创建记录文件，并删除导入任务
     * - 更新完成计数，检查是否全部完成
     */
    internal suspend fun handleFileComplete(
        injectedAudioFile: InjectedAudioFile, isSuccess: Boolean,
        error: String? = null,
        errorCode: Int? = null,
        importFilePath: String? = null,
        amplitudeString: String? = null, recordId: String? = null, duration: Long? = null
    ) {
        val fileKey = injectedAudioFile.key

        // A failed file keeps its row with error info, so it appears in getFailedFiles and is left
        // out of the unprocessed filters.
        if (!isSuccess) {
            // 更新错误信息到数据库
            fileDbManager.updateErrorInfo(
                key = fileKey,
                errorCode = errorCode,
                errorMessage = error
            )
        } else {
            // 成功：通过单例调用 RecordDbManger 生成 recordFile
            val context = MicroContext.getApplication()

            // The success path requires a non-null importFilePath from the event; a null path
            // throws here.
            RecordDbManger.getInstance(context).createRecordFileFromImport(
                injectedFile = injectedAudioFile,
                importFilePath = importFilePath!!,
                amplitudeString = amplitudeString,
                recordId = recordId,
                duration = duration,
            )

            // Deleting the row on success means the table only ever holds pending and failed
            // files.
            fileDbManager.deleteFile(fileKey)
        }

        // 更新完成计数
        completedCount.incrementAndGet()
        // The increment and the read are separate, so two files finishing together may both see
        // completed >= total. completeImportAndReset guards against this with its isImporting
        // check.
        val completed = completedCount.get()
        val total = totalCount.get()
        Log.d(TAG, "File completed: ${if (isSuccess) "success" else "failed"}, progress=$completed/$total")
        // 检查是否全部完成
        if (completed >= total) {
            Log.i(TAG, "All files completed: total=$total")
            completeImportAndReset()
        } else {
            triggerStatusUpdate()
        }
    }

    /**
     * 批量导入文件入口方法
     *
     * 触发时机：
     * 1. app 通过 API 调用启动批量导入
     *
     * @param uris 要导入的文件 URI 列表
     */
    suspend fun processImport(uris: List<Uri>) {
        Log.i(TAG, "Start import: uriCount=${uris.size}")
        isImporting = true
        // 更新新增总长度
        totalCount.addAndGet(uris.size)
        // Passing uris.size makes this first event report only this call's count, not the
        // cumulative totalCount.
        triggerStatusUpdate(total = uris.size)
        addFilesToQueue(insertToDatabase(uris))
    }

    /**
     * 重新导入文件
     *
     * @param uris 要重新导入的文件 URI 列表
     */
    suspend fun reimportFiles(uris: List<Uri>) {
        Log.i(TAG, "Start reimport: uriCount=${uris.size}")
        isImporting = true
        // The same steps as processImport; the URIs go through the same precheck and a new key is
        // generated for each.
        totalCount.addAndGet(uris.size)
        triggerStatusUpdate(total = uris.size)
        addFilesToQueue(insertToDatabase(uris))
    }

    /**
     * 将预写入数据库的文件加入导入队列
     *
     * - 未在导入时不再添加
     * - 没有可添加的文件时，若已全部完成则结束本次导入
     */
    private suspend fun addFilesToQueue(pendingFiles: List<InjectedAudioFile>) {
        // 检查是否正在导入，用户取消导入后无法继续添加队列
        if (!isImporting) {
            Log.w(TAG, "isImporting = false")
            // Once an import is interrupted, files prechecked afterwards are dropped rather than
            // queued.
            return
        }
        // Happens when every URI failed its precheck. For example, 2 URIs that both fail give
        // completed 2 and total 2, so the batch ends here, because no executor will ever call
        // handleFileComplete.
        if (pendingFiles.isEmpty()) {
            Log.w(TAG, "addFilesToQueue: no files to add")
            // 检查是否全部完成，如果完成则重置
            val completed = completedCount.get()
            val total = totalCount.get()
            if (completed >= total && total > 0) {
                completeImportAndReset()
            }
            return
        }

        Log.d(
            TAG,
            "addFilesToQueue: fileCount=${pendingFiles.size}, totalCount=${totalCount.get()}"
        )
        // 检查队列是否已关闭，如果关闭则重新创建并重启消费者
        ensureQueueActive()

        // With unlimited capacity, send does not suspend on a full buffer.
        pendingFiles.forEach { importQueue.send(it) }
    }

    /**
     * 确保队列处于活跃状态
     * 如果队列已关闭，则重新创建队列并重启消费者
     */
    private fun ensureQueueActive() {
        if (importQueue.isClosedForSend) {
            synchronized(queueConsumers) {
                queueConsumers.forEach {
                    it.cancel()
                }
                queueConsumers.clear()
                // The new channel is assigned before startQueueConsumers, so the new consumers
                // iterate it rather than the closed one.
                importQueue = Channel(Channel.UNLIMITED)
                startQueueConsumers()
            }
        }
    }

    /**
     * 将URI列表插入数据库（用于批量导入）
     *
     * 核心流程：
     * 1. 遍历 URI 列表，逐个处理，导入中断时停止
     * 2. 对每个 URI：预检查 -> 复制文件到临时文件夹 -> 构造实体
     * 3. 处理失败：记录失败信息并通知
     * 4. 处理成功：批量插入数据库
     *
     * @param uris 音频文件 URI 列表
     * @return 预写入成功的文件实体列表
     */
    suspend fun insertToDatabase(uris: List<Uri>): List<InjectedAudioFile> {
        // One timestamp is shared by every URI in the call; together with the URI it forms each
        // row's key.
        val startTime = System.currentTimeMillis()
        Log.d(TAG, "insertToDatabase: start processing ${uris.size} files")
        
        val pendingFiles = try {
            // URIs are processed one at a time. takeWhile stops taking new URIs after an
            // interruption, but URIs already processed stay in the list.
            uris.asFlow()
                .takeWhile { isImporting }
                .mapNotNull { uri -> processSingleUri(uri, startTime) }
                .toList()
        } catch (e: CancellationException) {
            Log.w(TAG, "insertToDatabase: cancelled: ${e.message}")
            emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "insertToDatabase: exception: ${e.message}", e)
            emptyList()
        }
        
        Log.d(TAG, "insertToDatabase: processed ${pendingFiles.size}/${uris.size} files successfully")

        // Rows prechecked before an interruption are not inserted; their temp files are removed by
        // the interruption's clearTempFiles.
        if (pendingFiles.isEmpty() || !isImporting) return pendingFiles
        // Passing rows are inserted in one batch after all prechecks, while failures were already
        // inserted one by one in handleFileImportFailure.
        fileDbManager.insertFiles(pendingFiles)
        Log.d(TAG, "insertToDatabase: inserted ${pendingFiles.size} files to database")

        return pendingFiles
    }

    /**
     * 处理单个URI，返回预检查通过的文件实体，失败时返回 null
     */
    internal suspend fun processSingleUri(uri: Uri, processingTimestamp:Long): InjectedAudioFile? {
        val context = MicroContext.getApplication()
        return try {
            Log.d(TAG, "processSingleUri: processing file uri=$uri")
            // 预检查（文件可访问性、文件大小、文件格式、文件时长）
            when (val check = checkSingleFile(uri)) {
                is CheckResult.Fail -> {
                    Log.e(TAG, "processSingleUri: file check failed, uri=$uri, errorCode=${check.code}, error=${check.msg}")
                    // An empty filePath marks failures that happened before any temp copy existed.
                    handleFileImportFailure(uri, processingTimestamp, "", check.code, check.msg)
                    return null
                }
                is CheckResult.Ok -> {
                    // 将uri转为临时文件
                    val tempFilePath = AudioFileUtils.copyUriToTempFile(context, uri)
                    if (tempFilePath == null) {
                        Log.e(TAG, "processSingleUri: failed to copy uri=$uri to temp file")
                        handleFileImportFailure(uri, processingTimestamp, "", FileImportStatus.FILE_NOT_FOUND.code, "Failed to copy file to temp directory")
                        return null
                    }
                    Log.d(TAG, "processSingleUri: copied to temp path=$tempFilePath")

                    val tempFile = File(tempFilePath)
                    // The copy returned a path, but the file behind it is checked again before its
                    // path is stored for the executor.
                    if (!tempFile.exists() || !tempFile.isFile) {
                        Log.e(TAG, "processSingleUri: temp file not exists or not a file, path=$tempFilePath")
                        handleFileImportFailure(uri, processingTimestamp, tempFilePath, FileImportStatus.FILE_NOT_FOUND.code, "Temp file not exists or not a file")
                        return null
                    }

                    val metadata = check.metadata
                    val fileSize = check.fileSizeBytes
                    val duration = check.durationMs
                    Log.d(TAG, "processSingleUri: file info - size=$fileSize bytes, duration=$duration ms, sampleRate=${metadata.sampleRate}, bitrate=${metadata.bitrate}")

                    // The key is built the same way as for failure rows, so a URI maps to one key
                    // per call.
                    return InjectedAudioFile(
                        key = InjectedAudioFile.generateKey(uri.toString(), processingTimestamp),
                        fileUri = uri.toString(),
                        filePath = tempFilePath,
                        timestamp = processingTimestamp,
                        fileSize = fileSize,
                        duration = duration,
                        sampleRate = metadata.sampleRate,
                        bitrate = metadata.bitrate,
                        mimeType = metadata.mimeType,
                        channels = metadata.channels
                    )
                }
            }
        } catch (e: Exception) {
            // 单个文件失败不影响其他文件
            Log.e(TAG, "processSingleUri: failed to process uri=$uri, error=${e.message}", e)
            e.printStackTrace()
            // Any unexpected error is recorded as FILE_NOT_FOUND with the exception message, and
            // the remaining URIs keep being processed.
            handleFileImportFailure(uri, processingTimestamp, "", FileImportStatus.FILE_NOT_FOUND.code, e.message ?: "Unknown error")
            null
        }
    }

    /**
     * Stores a precheck failure as a row that already carries its error code, counts it as
     * completed, and notifies the listener. It does nothing once the import is no longer running.
     */
    private suspend fun handleFileImportFailure(
        uri: Uri,
        processingTimestamp: Long,
        filePath: String,
        errorCode: Int,
        errorMessage: String
    ) {
        if (!isImporting) {
            return
        }

        fileDbManager.insertFiles(
            listOf(
                InjectedAudioFile(
                    key = InjectedAudioFile.generateKey(uri.toString(), processingTimestamp),
                    fileUri = uri.toString(),
                    filePath = filePath,
                    timestamp = processingTimestamp,
                    errorCode = errorCode,
                    errorMessage = errorMessage
                )
            )
        )
        // Matches the earlier totalCount addition for this URI, since no executor will run for it.
        completedCount.incrementAndGet()
        triggerStatusUpdate()
    }

    /**
     * 完成批次导入并重置状态
     *
     * 职责：
     * - 记录批次完成日志
     * - 通知上层导入状态变化
     * - 触发数据批量上报
     * - 清理临时文件
     * - 重置所有批次状态
     */
    private suspend fun completeImportAndReset() {
        // Lets only the first caller finish the batch, even if several files complete at the same
        // moment.
        if (!isImporting) return
        isImporting = false
        // Read before resetAll, so the final event lists every failed file of the batch.
        val failedFiles = getFailedFilesList()
        Log.i(TAG, "Import completed: total=${totalCount.get()}, completed=${completedCount.get()}, failed=${failedFiles.size}")
        // 通知上层状态变化（此时数据库查询结果已是最新）
        triggerStatusUpdate(failedFiles = failedFiles)
        // 触发批量上报
        triggerBatchUpload()
        // 清理临时文件
        withContext(Dispatchers.IO) {
            AudioFileUtils.clearTempFiles(MicroContext.getApplication())
        }
        // 重置所有批次相关数据
        resetAll()
    }

    /**
     * 重置所有批次数据：计数、队列、消费者
     *
     * 职责：
     * - 重置计数器
     * - 关闭导入队列
     * - 取消所有队列消费者
     * - 清空消费者列表
     */
    private fun resetAll() {
        // 重置计数
        totalCount.set(0)
        completedCount.set(0)
        isImporting = false
        // 关闭导入队列
        if (!importQueue.isClosedForSend) {
            importQueue.close()
        }
        // 取消所有队列消费者
        synchronized(queueConsumers) {
            // Only consumers are cancelled here; file jobs still in runningImports keep running.
            queueConsumers.forEach { it.cancel() }
            queueConsumers.clear()
        }
    }

    /**
     * 触发数据批量上报
     */
    internal fun triggerBatchUpload() {
        processorScope.launch {
            RecordDbManger.getInstance(MicroContext.getApplication()).uploadRecordFiles()
        }
    }

    /**
     * 停止处理器
     */
    fun stop() {
        StorageMonitor.clear()
        // After the scope is cancelled, later launches on processorScope (consumers, uploads,
        // cleanups) do not run.
        processorScope.cancel()
    }

    /**
     * 添加进度监听器（API层调用）
     */
    fun addImportStatusListener(listener: IFileImportStatusListener) {
        // Only one listener is kept; adding another replaces the previous one.
        statusListener = listener
    }

    /**
     * 移除进度监听器
     */
    fun removeImportStatusListener() {
        statusListener = null
    }

    /**
     * 获取导入任务状态
     */
    suspend fun getCurrentImportStatus(): FileImportStatusEventApp {
        Log.d(TAG, "getCurrentImportStatus: start checking import status")
        // 检查是否存在异常中断的导入任务
        if (!handleAbnormalInterruption()) {
            Log.d(TAG, "getCurrentImportStatus: handleAbnormalInterruptioning")
        }
        val total = totalCount.get()
        val completed = completedCount.get()
        Log.d(TAG, "getCurrentImportStatus: isImporting=$isImporting, totalCount=$total, completedCount=$completed")
        val failedFiles = getFailedFilesList()
        Log.d(TAG, "getCurrentImportStatus: failedFiles count=${failedFiles.size}")
        val calculatedStatus = calculateEventStatus()
        val result = FileImportStatusEventApp().apply {
            status = calculatedStatus
            totalFileCount = total
            // successCount is filled from completedCount, which includes failed files as well.
            successCount = completed
            this.failedFiles = failedFiles
        }
        Log.d(TAG, "getCurrentImportStatus: returning event - isImporting=$isImporting, calculatedStatus=$calculatedStatus, totalFileCount=${result.totalFileCount}, successCount=${result.successCount}, failedFilesCount=${failedFiles.size}")
        return result
    }


    /**
     * 处理导入异常中断状态
     *
     * 检查是否有异常中断的未处理导入任务：
     * 1. 检查 isImporting 是否为 false
     * 2. 检查是否有未处理完成的导入任务（errorCode 为 null 的任务）
     * 3. 如果有未处理完成的导入任务，更新错误信息为 IMPORT_ABNORMALLY_INTERRUPTED
     *
     * @return true 如果检测到异常中断并已处理，false 如果无异常中断
     */
    private suspend fun handleAbnormalInterruption(): Boolean {
        // Pending rows are expected while an import is running, so nothing is marked then.
        if (isImporting) {
            return false
        }
        val allFiles = fileDbManager.getAllFiles()
        val unprocessedFiles = allFiles.filter { it.errorCode == null }

        if (unprocessedFiles.isEmpty()) {
            return false
        }

        Log.w(TAG, "Abnormal interruption detected: unprocessedFiles=${unprocessedFiles.size}")
        val errorCode = FileImportStatus.IMPORT_ABNORMALLY_INTERRUPTED.code
        val errorMessage = FileImportStatus.IMPORT_ABNORMALLY_INTERRUPTED.msg

        unprocessedFiles.forEach { file ->
            fileDbManager.updateErrorInfo(file.key, errorCode, errorMessage)
        }

        // Both cleanups are launched without waiting, so this method returns before the files are
        // removed.
        processorScope.launch {
            deleteIncompleteMp3FilesAsync()
        }

        processorScope.launch {
            AudioFileUtils.clearTempFiles(MicroContext.getApplication())
        }
        return true
    }

    /**
     * 获取失败文件列表（从数据库查询）
     */
    private suspend fun getFailedFilesList(): List<FailedFileInfo> {
        // Rows returned here are turned into listener-facing entries, with the file name resolved
        // from the stored URI string.
        val failedFiles = fileDbManager.getFailedFiles()
        return failedFiles.map { file ->
            FailedFileInfo().apply {
                // 获取文件名
                val context = MicroContext.getApplication()
                fileName = AudioFileUtils.getFileNameFromUriString(context, file.fileUri)
                // Missing values fall back to 0 and "Unknown error".
                errorCode = file.errorCode ?: 0
                errorMessage = file.errorMessage ?: "Unknown error"
            }
        }
    }

    /**
     * 计算事件状态
     *
     * - 事件状态精炼为两态：1 导入中，2 未在导入
     */
    private fun calculateEventStatus(): Int {
        // Status 1 is reported while isImporting is true, and 2 otherwise.
        return when (isImporting) {
            true -> 1
            false -> 2
        }
    }


    /**
     * 触发状态更新给状态监听器
     */
    private suspend fun triggerStatusUpdate(
        failedFiles: List<FailedFileInfo>? = null,
        total: Int? = 0,
    ) {
        // Without a registered listener, no event is built.
        val listener = statusListener ?: return
        // A null or zero total falls back to the running totalCount. For example, total = 4
        // reports 4, while the default of 0 reports the cumulative count.
        val totalFileCount = total?.takeIf { it != 0 } ?: totalCount.get()
        val completed = completedCount.get()

        val calculatedStatus = calculateEventStatus()
        val event = FileImportStatusEventApp().apply {
            status = calculatedStatus
            this.totalFileCount = totalFileCount
            this.successCount = completed
            this.failedFiles = failedFiles
        }
        Log.d(TAG, "triggerStatusUpdate: isImporting=$isImporting, calculatedStatus=$calculatedStatus, total=${event.totalFileCount}, completed=${event.successCount}, ")
        listener.onStatusUpdate(event)
    }


    /**
     * 删除未完成的 MP3 文件（异步）
     *
     * 功能：
     * - 从数据库查询所有导入任务中非空的 importFilePath
     * - 删除这些 MP3 文件
     */
    internal suspend fun deleteIncompleteMp3FilesAsync() {
        // Takes every stored row with an importFilePath. Successful rows were already deleted, so
        // these belong to failed or pending files.
        val incompleteFiles = fileDbManager.getAllFiles().filter { !it.importFilePath.isNullOrEmpty() }
        incompleteFiles.forEach { file ->
            runCatching {
                val mp3File = File(file.importFilePath!!)
                if (mp3File.exists() && mp3File.isFile) {
                    mp3File.delete()
                }
            }
        }
    }

    /**
     * 单个文件预检查结果
     */
    private sealed class CheckResult {
        /**
         * Carries the size and duration checked by checkSingleFile, with a missing duration
         * already replaced by 0.
         */
        data class Ok(
            val metadata: AudioFileUtils.AudioMetadata,
            val fileSizeBytes: Long,
            val durationMs: Long
        ) : CheckResult()

        data class Fail(val code: Int, val msg: String) : CheckResult()
    }

    /**
     * 检查单个文件是否符合导入要求
     */
    private suspend fun checkSingleFile(
        uri: Uri,
    ): CheckResult {
        val context = MicroContext.getApplication()
        // A metadata read failure is reported as FILE_NOT_FOUND, and no further checks run.
        val metadata = try {
            AudioFileUtils.getAudioMetadata(context, uri)
        } catch (e: Exception) {
            Log.w(TAG, "checkSingleFile: getAudioMetadata failed, uri=$uri, error=${e.message}")
            return CheckResult.Fail(FileImportStatus.FILE_NOT_FOUND.code, FileImportStatus.FILE_NOT_FOUND.msg)
        }

        // 文件可访问性
        if (metadata.fileSizeBytes <= 0L) {
            return CheckResult.Fail(FileImportStatus.FORMAT_ERROR.code, FileImportStatus.FORMAT_ERROR.msg)
        }

        // 文件大小
        if (metadata.fileSizeBytes > MAX_FILE_SIZE_BYTES) {
            return CheckResult.Fail(FileImportStatus.FILE_SIZE_TOO_LARGE.code, FileImportStatus.FILE_SIZE_TOO_LARGE.msg)
        }

        // 文件格式（FFmpeg 支持的格式）
        val isFormatSupported = AudioImportConstants.isFFmpegSupported(metadata.mimeType) ||
                AudioImportConstants.isFFmpegSupportedByExtension(metadata.displayName)

        if (!isFormatSupported) {
            return CheckResult.Fail(FileImportStatus.FORMAT_ERROR.code, FileImportStatus.FORMAT_ERROR.msg)
        }

        // 文件时长
        val duration = metadata.durationMs ?: 0L
        if (duration > MAX_DURATION_MS) {
            return CheckResult.Fail(FileImportStatus.FILE_DURATION_TOO_LONG.code, FileImportStatus.FILE_DURATION_TOO_LONG.msg)
        }

        return CheckResult.Ok(metadata, metadata.fileSizeBytes, duration)
    }
}
