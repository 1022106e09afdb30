/*
 * Routes transcription, summary and translation requests for recorded audio files. Files that
 * still need their audio uploaded go into an unbounded queue, and uploads run one at a time. Each
 * upload then starts transcription, and progress and state changes are written to the database and
 * reported to a single listener. The shared map `taskInfos`, keyed by file id, tracks each file
 * from the moment it is queued until its upload flow completes. It is also the guard that keeps
 * the same file from being queued twice.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.db.def.TaskStatusDef
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusParam
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.api.enums.UploadStatus
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.api.listener.ITransferListener
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.manager.task.UploadCallback
import com.calverex.smart.earphone.enhance.manager.task.UploadTask
import com.calverex.smart.earphone.enhance.manager.task.status.handler.TaskHandlerManager
import com.calverex.smart.earphone.enhance.manager.task.status.updater.TransferDbManager
import com.calverex.smart.earphone.enhance.manager.task.upload.UploadProgressListener
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getCurrentGid
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

object TransferManager {

    val TAG = "earphone_enhance_TransferManager"

    /**
     * Passed as the `flatMapMerge` concurrency, so only one upload flow is collected at a time.
     * Later queued tasks wait until the current flow closes.
     */
    private const val MAX_CONCURRENT_UPLOADS = 1

    /**
     * Only one listener slot exists: adding a listener replaces the previous one, and every upload
     * event goes to whichever listener is set at that moment.
     */
    internal var transferListener: ITransferListener? = null

    private val earphoneBusiness = EarphoneBusiness()

    /**
     * Runs on the IO dispatcher. Because of the `SupervisorJob`, a failing child coroutine does
     * not cancel the others or the queue consumer.
     */
    internal val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val BIZ_TYPE = "audio"

    // 上传队列
    private val uploadQueue = Channel<UploadTaskData>(Channel.UNLIMITED)

    // 上传任务管理
    internal enum class UploadTaskState {
        WAITING,    // 等待上传
        UPLOADING   // 正在上传
    }

    /**
     * Per-file upload bookkeeping. `uploadCompleted` stays null until `processUploadTask` starts
     * the upload, so progress callbacks that arrive before then are ignored. `currentProgress`
     * holds the last reported percent, for `queryReportTaskUploadStatusByFileId`.
     */
    internal data class UploadTaskInfo(
        var state: UploadTaskState,
        var uploadStartTime: Long? = null,
        var uploadCompleted: AtomicBoolean? = null,
        var currentProgress: Int = 0
    )

    /**
     * An entry exists from the moment a file is queued until its upload flow completes.
     * `handleUploadAndTranscription` relies on this to refuse a second upload of the same file.
     */
    internal val taskInfos = ConcurrentHashMap<Long, UploadTaskInfo>()

    /**
     * Starts the single consumer of `uploadQueue` as soon as the object is first touched, so
     * anything sent later is picked up by this loop.
     */
    init {

        // 启动上传任务处理协程
        managerScope.launch {
            // Each queued item becomes its own callback flow. With concurrency 1, the next item is
            // not collected until the previous flow closes, which happens in the upload callback.
            uploadQueue.receiveAsFlow()
                .flatMapMerge(concurrency = MAX_CONCURRENT_UPLOADS) { taskData ->
                    processUploadTask(taskData)
                        .onStart {
                            // Runs before the `processUploadTask` body, so a WAITING entry is
                            // switched to UPLOADING and then reused there. If the entry is
                            // missing, nothing changes here, and the body creates a fresh
                            // UPLOADING entry.
                            taskInfos[taskData.fileId]?.state = UploadTaskState.UPLOADING
                        }
                        .onCompletion {
                            // Removing the entry at completion, whether the upload succeeded or
                            // failed, lets the same file be queued again. Afterwards both
                            // `isInUploadQueue` and `queryFileIsUploading` return false for it.
                            taskInfos.remove(taskData.fileId)
                        }
                }
                .catch { e ->
                    Logger.e(TAG, "Upload flow error: ${e.message}")
                }
                .collect {
                }
        }
    }

    /**
     * Resets timing and the completion flag but keeps the entry, so the state stays visible until
     * `onCompletion` removes it. It does nothing if the file has no entry.
     */
    internal fun clearUploadTaskInfo(fileId: Long) {
        taskInfos[fileId]?.apply {
            uploadStartTime = 0L
            uploadCompleted?.getAndSet(false)
        }
    }


    /**
     * 上传任务数据类
     */
    internal data class UploadTaskData(
        val uploadTask: UploadTask,
        val param: TranscribeParam,
        val fileName: String,
        val fileExtension: String,
        val bizType: String,
        val path: String,
        val fileId: Long,
        val callback: IResultCallback,
        val getConfigCallBack: ((String) -> Unit)
    )


    private val taskHandlerManager: TaskHandlerManager by lazy { TaskHandlerManager() }

    internal val transferDbManager = TransferDbManager()

    internal fun createUploadProgressListener(fileId: Long): UploadProgressListener {
        return object : UploadProgressListener {
            override fun onProgress(
                bytesWritten: Long,
                contentLength: Long,
                percent: Int,
                done: Boolean
            ) {
                // Returns early when there is no entry, or when the upload has not started yet and
                // so the flag is not set.
                val taskInfo = taskInfos[fileId] ?: return
                val uploadCompleted = taskInfo.uploadCompleted ?: return

                // Once the completed flag is set, any later progress callback for the same upload
                // is dropped.
                if (uploadCompleted.get()) {
                    return
                }
                Logger.d(TAG, "onProgress upload $fileId $percent")

                taskInfo.currentProgress = percent
                // Intermediate progress, for example 42 with done false, only sends an UPLOADING
                // event with that percent. Reaching 100 or done takes the completion path below.
                if (percent != 100 && !done) {
                    this@TransferManager.transferListener?.onRecordTransferFileUploadEvent(
                        fileId.toString(), percent, UploadStatus.UPLOADING.code
                    )
                    return
                }

                // The compare-and-set lets only one callback, the one that wins the flag, report
                // the offline-upload statistics.
                if (uploadCompleted.compareAndSet(false, true)) {
                    // The duration is measured from the start time set in `processUploadTask`. For
                    // example, a start of 1000 and a now of 4500 gives 3500 ms. With no start
                    // time, 0 is used.
                    val uploadDuration =
                        System.currentTimeMillis() - (taskInfo.uploadStartTime ?: 0L)
                    serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager
                        ?.onOfflineFileUpload(contentLength, uploadDuration)

                    clearUploadTaskInfo(fileId)
                }

                // The COMPLETED event is sent with whatever percent the callback carried. `done`
                // can be true while `percent` is below 100.
                this@TransferManager.transferListener?.onRecordTransferFileUploadEvent(
                    fileId.toString(), percent, UploadStatus.COMPLETED.code
                )
            }
        }
    }

    /**
     * Wraps the callback-based upload in a flow that emits true on success or false on error and
     * then closes. The queue consumer depends on that close to release its single slot.
     */
    internal fun processUploadTask(taskData: UploadTaskData): Flow<Boolean> = callbackFlow {
        // Reuses the WAITING entry created when the file was queued, so its state as updated by
        // `onStart` is kept. Only a file that is not in the map gets a new UPLOADING entry.
        val currentTaskInfo = taskInfos[taskData.fileId] ?: UploadTaskInfo(UploadTaskState.UPLOADING)
        currentTaskInfo.apply {
            uploadStartTime = System.currentTimeMillis()
            uploadCompleted = AtomicBoolean(false)
        }
        // The entry is written back so the progress listener created next can find the start time
        // and the fresh completion flag.
        taskInfos[taskData.fileId] = currentTaskInfo

        // 创建进度监听器
        val uploadProgressListener = createUploadProgressListener(taskData.fileId)

        // Upload progress goes to the listener built above. Success and failure both arrive
        // through the `UploadCallback` object.
        taskData.uploadTask.upload(
            param = taskData.param,
            name = taskData.fileName,
            suffix = taskData.fileExtension,
            bizType = taskData.bizType,
            path = taskData.path,
            callback = object : UploadCallback {
                override fun onSuccess(objectKey: String) {
                    Logger.i(
                        TAG,
                        "commonTransfer: upload success, objectKey=$objectKey, start transcription"
                    )

                    // 获取 objectKey，保存到 param 和数据库
                    taskData.param.objectKey = objectKey
                    // The key is stored before transcription starts, so a later `commonTransfer`
                    // for this file sees a stored key. Whether that retry skips the upload also
                    // depends on the cloud flag or the upload-sync state.
                    transferDbManager.saveKey(objectKey, taskData.fileId)
                    // Transcription is started asynchronously here. Its own success or failure
                    // goes to the same caller callback, separate from the upload result emitted
                    // below.
                    startTranscription(taskData.param, taskData.callback)
                    clearUploadTaskInfo(taskData.fileId)
                    trySend(true)
                    close()
                }

                // On upload failure, the database is marked as failed and the caller receives the
                // upload error code. Transcription is not attempted.
                override fun onError(code: String?, error: String?) {
                    onCommonTransferError(
                        taskData.fileId,
                        code,
                        error,
                        taskData.callback
                    )
                    clearUploadTaskInfo(taskData.fileId)
                    trySend(false)
                    close()
                }
            },
            getConfigCallBack = taskData.getConfigCallBack,
            uploadProgressListener
        )

        // Suspends until one of the callbacks calls `close()`. If neither callback is ever
        // invoked, the flow stays open and later queued uploads are not collected.
        awaitClose()
    }

    /**
     * 转录
     */
    fun transfer(param: TranscribeParam, callback: IResultCallback) {
        // Does its work in `managerScope`, so this call returns at once. If the file is not found,
        // or lacks a device id or record id, it only logs or returns and the callback is never
        // invoked.
        managerScope.launch {
            // 查找文件
            val file = transferDbManager.getFileById(param.fileId)

            file?.let {
                if (it.deviceId == null || it.recordId == null) {
                    Logger.e(
                        TAG,
                        "deviceId:${it.deviceId} recordId:${it.recordId}"
                    )
                    return@let
                }
                // The device id and record key from the stored record overwrite whatever the
                // caller put in `param` before dispatch.
                param.devId = it.deviceId
                param.key = it.recordId

                // Dispatches on the requested transfer type: null or 0 is a normal transcription,
                // 1 is a summary of a real-time recording, -1 defers to the type stored on the
                // record, and any other value starts a translation.
                when (param.transferType) {
                    null, 0 -> {
                        commonTransfer(it, param, callback)
                    }

                    -1 -> {
                        // With -1, a record whose stored `transferType` is 0 is transcribed, and
                        // any other stored value, including null, goes to translation.
                        if (it.transferType == 0) {
                            commonTransfer(it, param, callback)
                        } else {
                            startTranslate(param, callback)
                        }
                    }

                    1 -> {
                        realTimeTransferSummary(param, callback)
                    }

                    else -> {
                        startTranslate(param, callback)
                    }
                }
            }
        }
    }


    /**
     * 普通转录
     */
    internal fun commonTransfer(
        recordFile: RecordFile,
        param: TranscribeParam,
        callback: IResultCallback
    ) {
        // Throws if the record has no file id. `recordFile.filePath` is used both as the name from
        // which the extension is taken and as the input for resolving the local path.
        val fileId = recordFile.fileId!!
        val fileName = recordFile.filePath // 原始文件名（可能带扩展名）
        val path = EarphoneUtils.getFilePath(fileName)

        // 确定 channelMode
        val channelMode = when (recordFile.audioFormat) {
            // An audio format of 2 selects the "multi" channel mode. Every other value, including
            // null, selects "single".
            2 -> "multi"
            else -> "single"
        }
        // 设置参数
        with(param) {
            devId = recordFile.deviceId
            // The stored duration is in milliseconds and the request takes whole seconds, so 65432
            // ms becomes 65 after integer division.
            duration = recordFile.duration?.let { it.toInt() / 1000 }
            ownerId = getCurrentGid().toString()
            this.key = recordFile.recordId
            this.channelMode = channelMode // 设置声道模式
        }
        Logger.i(TAG, "commonTransfer: fileId=$fileId, path=$path, channelMode=$channelMode")

        Logger.i(TAG, "commonTransfer: ${recordFile.toString()}")

        val objectKey = recordFile.storageKey
        // 判断是否可跳过上传：已有 objectKey，且为云端文件或已标记为上传成功
        val shouldSkipUpload = !objectKey.isNullOrEmpty() &&
                (recordFile.isFromCloud() ||
                        (AttributeBitmap(recordFile.extAttribute).audioUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value))

        // Checked in order. A key that is already stored, and usable, wins even when the local
        // file has been deleted. The file-existence check only matters when an upload would be
        // needed.
        when {
            // 情况1：音频已上传，直接开始转录
            shouldSkipUpload -> {
                Logger.i(
                    TAG,
                    "commonTransfer: audio already uploaded, start transcription directly"
                )
                // The existing storage key stands in for a fresh upload result, and a 100%
                // COMPLETED event is sent so the UI shows the upload as finished.
                param.objectKey = recordFile.storageKey
                this.transferListener?.onRecordTransferFileUploadEvent(
                    recordFile.fileId.toString(),
                    100, UploadStatus.COMPLETED.code
                )
                startTranscription(param, callback)
            }

            // 情况2：文件不存在
            !File(path).exists() -> {
                Logger.e(TAG, "commonTransfer: file not exists, path=$path")
                // Marks transcription state 3 and the summary state mapped from 4, then reports
                // error 10072. Unlike `onCommonTransferError`, this path does not change the
                // record's status field.
                transferDbManager.updateExtAttributeAndFields(
                    fileId,
                    setAttributeBitmap = {
                        it.setTranscriptionState(3)
                        it.setSummaryState(
                            TaskStatusDef.map2CommonState(
                                4
                            ).value
                        )
                    }
                )
                callback.onError("10072", "file does not exist")
            }

            // 情况3：需要上传音频，然后转录
            else -> handleUploadAndTranscription(param, fileId, fileName, path!!, callback)
        }
    }

    /**
     * 处理上传和转录
     */
    private fun handleUploadAndTranscription(
        param: TranscribeParam,
        fileId: Long,
        fileName: String?,
        path: String,
        callback: IResultCallback
    ) {
        // The `putIfAbsent` below is the duplicate guard: if the file already has an entry,
        // because it is waiting or uploading, the call logs and returns without invoking the
        // callback. The extension is the part after the first dot, so "rec.ogg" gives "ogg". A
        // name with no dot, or a null name, falls back to "ogg".
        Logger.i(TAG, "commonTransfer: start upload then transcription")

        // 检查任务状态
        if (taskInfos.putIfAbsent(fileId, UploadTaskInfo(UploadTaskState.WAITING)) != null) {
            // Returning here leaves the earlier request's callback as the only one that will be
            // answered.
            Logger.e(TAG, "handleUploadAndTranscription ing")
            return
        }

        // 设置数据库状态为上传中
        transferDbManager.setStatus(fileId, 1)

        // 创建上传任务
        val uploadTask = UploadTask()

        // 获取文件扩展名
        val fileExtension = fileName?.split(".")?.getOrElse(1) { "ogg" } ?: "ogg"

        // 创建上传任务数据
        managerScope.launch {
            // The task is built and sent inside a coroutine because `send` suspends. The entry is
            // set to WAITING again just before queueing, and the waiting event is then considered.
            val uploadTaskData = UploadTaskData(
                uploadTask = uploadTask,
                param = param,
                fileName = fileName ?: "",
                fileExtension = fileExtension,
                bizType = BIZ_TYPE,
                path = path,
                fileId = fileId,
                callback = callback,
                getConfigCallBack = { key -> Logger.i(TAG, "UploadTask getConfigCallBack key:$key") }
            )

            // 标记为等待上传
            taskInfos[fileId] = UploadTaskInfo(UploadTaskState.WAITING)

            // 事件刷新
            isRefreshingWaitingEVent(fileId)

            // 添加到上传队列
            uploadQueue.send(uploadTaskData)
        }
    }

    /**
     * 前台刷新 Waiting 状态监听
     */
    fun isRefreshingWaitingEVent(fileId: Long) {
        // 当正在上传的任务数 >= 1 时，触发回调
        val uploadingCount = taskInfos.values.count { it.state == UploadTaskState.UPLOADING }
        // A WAITING event is sent only when some task is already UPLOADING. With nothing
        // uploading, no event is sent here. The file's first event then comes from the upload
        // itself.
        if (uploadingCount < 1) return

        Logger.d(TAG, "isRefreshingWaitingEVent: Waiting Event Refresh")
        // Progress is always 0 in the waiting event.
        this.transferListener?.onRecordTransferFileUploadEvent(
            fileId.toString(),
            0,
            UploadStatus.WAITING.code
        )
    }

    /**
     * 处理普通转录错误
     */
    private fun onCommonTransferError(
        fileId: Long?,
        code: String?,
        error: String?,
        callback: IResultCallback
    ) {
        // A null file id returns before anything else, so the caller's callback is not invoked
        // either. Otherwise transcription state 3, the summary state mapped from 4, and status 3
        // are written before the error is passed on.
        fileId ?: return
        // 更新数据
        transferDbManager.updateExtAttributeAndFields(
            fileId,
            setAttributeBitmap = {
                it.setTranscriptionState(3)
                it.setSummaryState(
                    TaskStatusDef.map2CommonState(4).value
                )
            },
        ) {
            it.status = 3
        }
        callback.onError(code, error)
    }

    /**
     * 处理转录启动成功
     */
    private fun onTransferStartSuccess(fileId: Long?, callback: IResultCallback) {
        // Like the error handler, this returns without a callback for a null id. On success it
        // writes transcription state 1, the summary state mapped from 2, full ASR, status 2 and
        // visit 2, then calls `onSuccess`.
        fileId ?: return
        // 更新数据
        transferDbManager.updateExtAttributeAndFields(
            fileId,
            setAttributeBitmap = {
                it.setTranscriptionState(1)
                it.setSummaryState(
                    TaskStatusDef.map2CommonState(2).value
                )
                it.setAsrState(AttributeBitmap.AsrState.FULLY_ASR.value)
            },
        ) {
            it.status = 2
            it.visit = 2
        }
        Logger.d(TAG, "transfer callback.onSuccess")
        callback.onSuccess()
    }

    /**
     * 实时文件转录总结
     */
    internal fun realTimeTransferSummary(param: TranscribeParam, callback: IResultCallback) {

        // Null device id, key or summary language are sent as empty strings, while the template is
        // passed as given.
        val devId = param.devId.orEmpty()
        val key = param.key.orEmpty()
        val summaryLang = param.summaryLang.orEmpty()
        earphoneBusiness.realTimeTransferSummary(
            devId, key, summaryLang, param.template,
            object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, message: String?) {
                    // The "text too short" error is treated as a finished summary: the server
                    // message is saved as the summary result, the summary state becomes 3, and the
                    // caller gets `onSuccess`.
                    if (bizResponse != null && bizResponse.errorCode == "AI_TRANSCRIBE_TEXT_TOO_SHORT") {
                        transferDbManager.setSummaryResult(
                            param.fileId,
                            bizResponse.errorMsg
                        )
                        transferDbManager.setSummary(param.fileId, 3)
                        callback.onSuccess()
                    } else {
                        // Any other failure, including a null response, sets the summary state to
                        // 4 and forwards the response's code and message, which may be null.
                        transferDbManager.setSummary(param.fileId, 4)
                        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                    }
                    Logger.e(TAG, "realTimeTransferSummary onFailure")
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    summary: String?
                ) {
                    // On success only the summary state, 2, is written. The summary text passed to
                    // this callback is not stored here.
                    transferDbManager.setSummary(param.fileId, 2)
                    callback.onSuccess()
                }

            }
        )
    }

    /**
     * 发起翻译任务
     */
    internal fun startTranslate(param: TranscribeParam, callback: IResultCallback) {
        // Uses the record key and the target language, falling back to empty strings. The source
        // language is only written to the database on success.
        earphoneBusiness.startTranslate(
            param.key.orEmpty(),
            param.transLang.orEmpty(),
            object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, message: String?) {
                    // On failure the translate state becomes 4, and the caller receives the
                    // response's error code and message.
                    transferDbManager.setTranslateState(param.fileId, 4)
                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                    Logger.e(TAG, "startTranslate onFailure")
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    summary: String?
                ) {
                    // The database update runs synchronously inside a coroutine, so the caller is
                    // notified only after the translate state and both language fields are saved.
                    managerScope.launch {
                        transferDbManager.updateExtAttributeAndFieldsSync(
                            param.fileId,
                            setAttributeBitmap = {
                                it.setTranslateState(
                                    TaskStatusDef.map2CommonState(
                                        2
                                    ).value
                                )
                            },
                            setTextFields = {
                                it.originalLanguage = param.audioLang
                                it.targetLanguage = param.transLang
                            }
                        )
                        callback.onSuccess()
                    }
                }
            }
        )
    }

    /**
     * 获取转录总结模板
     */
    fun getTransferTemplate(deviceId: String, bizType: String, callback: IRecordCallBack<String>) {
        Logger.i(
            TAG, "getTransferTemplate deviceId:$deviceId " +
                    "bizType:${bizType} "
        )
        // This is a plain pass-through request. The template string is returned as it is and is
        // not cached.
        earphoneBusiness.getTransferTemplate(
            devId = deviceId,
            bizType = bizType,
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    responseBean: String?,
                    message: String?
                ) {
                    Logger.e(TAG, "getTransferTemplate ${bizResponse?.errorMsg}")
                    // Every failure is reported with the fixed code "10001" and the listener's
                    // message, not the server error code, which is only logged.
                    callback.onError("10001", message)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: String?,
                    message: String?
                ) {
                    Logger.i(
                        TAG, "getTransferTemplate onSuccess ${bizResponse?.isSuccess}" +
                                " result:$result ---"
                    )
                    // A null result is delivered to the caller as an empty string.
                    callback.onSuccess(result.orEmpty())
                }
            }
        )
    }

    /**
     * 获取转录信息
     */
    fun getTransferStatus(param: TaskStatusParam, callback: IRecordCallBack<TaskStatusResponse>) {
        // The status, result and summary queries below are all delegated to the lazily created
        // `taskHandlerManager`. They do not read the upload map.
        taskHandlerManager.getStatus(param.fileIds, callback)
    }

    /**
     * 获取转录结果
     */
    fun getTransferResult(fileId: Long, callback: IRecordCallBack<String>) {
        Logger.i(
            TAG, "getTransferResult fileId:$fileId "
        )
        taskHandlerManager.getTransferResult(fileId, callback)
    }

    /**
     * 获取总结结果
     */
    fun getTransferSummaryResult(fileId: Long, callback: IRecordCallBack<String>) {
        Logger.i(
            TAG, "getTransferSummaryResult fileId:$fileId "
        )
        taskHandlerManager.getTransferSummaryResult(fileId, callback)
    }

    /**
     * 是否在上传队列里面
     */
    fun isInUploadQueue(fileId: Long): Boolean {
        // True only between queueing and the moment the consumer picks the task up, when `onStart`
        // switches it to UPLOADING.
        return taskInfos[fileId]?.state == UploadTaskState.WAITING
    }

    /**
     * True only while the upload flow is being collected. After completion the entry is removed,
     * so this returns false.
     */
    fun queryFileIsUploading(fileId: Long): Boolean {
        return taskInfos[fileId]?.state == UploadTaskState.UPLOADING
    }

    /**
     * 添加传输监听
     */
    fun addTransferListener(listener: ITransferListener?) {
        // Replaces any current listener, and passing null clears it.
        transferListener = listener
    }

    /**
     * 删除传输监听
     */
    fun removeTransferListener(listener: ITransferListener?) {
        // Clears the slot only if the given listener equals the current one, so a stale remove
        // does not drop a newer listener.
        if (transferListener == listener) {
            transferListener = null
        }
    }

    /**
     * Returns a pair of (status code, percent). For example, a file mid-upload whose last progress
     * was 37 gives (UPLOADING, 37), and a file that is queued or unknown gives progress 0.
     */
    fun queryReportTaskUploadStatusByFileId(fileId: Long): Pair<Int, Int> {
        Logger.i(TAG, "queryReportTaskUploadStatusByFileId $fileId")

        return when {
            isInUploadQueue(fileId) -> {
                Pair(UploadStatus.WAITING.code, 0)
            }

            queryFileIsUploading(fileId) -> {
                // The entry can be removed between the state check and this read, because the
                // upload may finish in that window. That case reports UN_KNOWN with 0 instead of a
                // stale percent.
                val progress = taskInfos[fileId]?.currentProgress ?: return Pair(
                    UploadStatus.UN_KNOWN.code,
                    0
                )
                Pair(UploadStatus.UPLOADING.code, progress)
            }

            else -> {
                Pair(UploadStatus.UN_KNOWN.code, 0)
            }
        }
    }

    /**
     * 开始转录
     */
    internal fun startTranscription(param: TranscribeParam, callback: IResultCallback) {
        // Expects `param.objectKey` to be set already, either from the upload result or from the
        // stored storage key.
        Logger.i(TAG, "startTranscription: objectKey=${param.objectKey}, key=${param.key}")

        // The outcome is reported through the shared handlers: on failure, the database is marked
        // failed and the caller gets the server error. On success, the record is marked as
        // transcribing and the caller gets `onSuccess`.
        earphoneBusiness.sttStart(param, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, error: String?) {
                Logger.e(
                    TAG,
                    "Failed to start transcription: ${bizResponse?.errorCode} - ${bizResponse?.errorMsg}"
                )
                onCommonTransferError(
                    param.fileId,
                    bizResponse?.errorCode,
                    bizResponse?.errorMsg,
                    callback
                )
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, summary: String?) {
                Logger.i(TAG, "start transcription success")
                onTransferStartSuccess(param.fileId, callback)
            }
        })
    }

}
