package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.bean.AudioFileInfo
import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo
import com.calverex.smart.ai.audio.sync.business.AudioSyncBusiness
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 录音文件下载管理
 *
 * Downloads cloud recordings: start() gets the decrypt keys and download URLs of a batch
 * (startBody), queues one AudioDownloadTask per record in taskMap, and two loops run the queue one
 * task at a time each; the high loop takes high-priority tasks first, the low loop only the others.
 * Each finished task leaves taskMap (TaskAwaitListener); when it is empty, finish() tells the
 * listeners once which records succeeded and which failed.
 */
object AudioDownloadManager {

    const val TAG = "AudioDownloadManager"

    private const val PRIORITY_HIGH = 0
    private const val PRIORITY_LOW = 1

    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * <RecordId, task> of the records still to download in this batch.
     */
    internal val taskMap = ConcurrentHashMap<String, AudioDownloadTask>()

    internal val successRecords = CopyOnWriteArrayList<RecordFile>()

    internal val failedRecords = CopyOnWriteArrayList<RecordFile>()

    internal val downloadListeners = downloadListenersInitializer()

    /**
     * True once finish() has told the listeners about this batch; start resets it.
     */
    @Volatile
    internal var finishedLocked = false

    internal var runLoopJobHigh: Job? = null

    internal var runLoopJobLow: Job? = null

    private var startJob: Job? = null

    /**
     * Ids of the tasks a loop has taken, so the two loops never run the same task.
     */
    private val claimed = ConcurrentHashMap.newKeySet<String>()

    private val statusInfo = SyncStatusInfo(SyncStatus.IDLE)

    fun setListener(listener: DownloadListener) {
        downloadListeners.add(listener)
    }

    fun removeListener(listener: DownloadListener) {
        downloadListeners.remove(listener)
    }

    /**
     * @param recordList 需要下载的录音
     * @param firstDownload 是否优先下载
     */
    fun start(recordList: ArrayList<RecordFile>, firstDownload: Boolean) {
        L.i(TAG, "start invoked, size: ${recordList.size}, firstDownload: $firstDownload")
        if (taskMap.isEmpty()) {
            successRecords.clear()
            failedRecords.clear()
            finishedLocked = false
        }
        statusInfo.syncStatus = SyncStatus.WAITING
        startJob = scope.launch {
            try {
                startBody(scope, ArrayList(recordList), firstDownload)
            } catch (e: Exception) {
                L.e(TAG, "start error: ${e.message}")
                // Unless shutdown() cancelled the job, the records fail and the listeners are told.
                if (e !is CancellationException) {
                    batchModifyErrorAndNotify(
                        recordList.map { it.recordId ?: "" }.filter { it.isNotEmpty() },
                        AudioSyncErrorCode.DOWNLOAD_ERROR_UPLOADING_ERROR.code,
                        AudioSyncErrorCode.DOWNLOAD_ERROR_UPLOADING_ERROR.msg
                    )
                }
            }
        }
    }

    fun shutdown() {
        startJob?.cancel()
        runLoopJobHigh?.cancel()
        runLoopJobLow?.cancel()
        startJob = null
        runLoopJobHigh = null
        runLoopJobLow = null
        claimed.clear()
        scope.launch { resetBody() }
        statusInfo.syncStatus = SyncStatus.IDLE
        statusInfo.errorCode = null
    }

    /**
     * <RecordId, cloud file size>; -1 when the cloud gave no size.
     */
    fun getDownloadingTaskSizeMap(): Map<String, Long> =
        HashMap(taskMap.mapValues { it.value.fileInfo?.cloudFileSize ?: -1L })

    fun getStatusInfo(): SyncStatusInfo = statusInfo.copy()

    internal fun batchNotify(block: (DownloadListener) -> Unit) {
        downloadListeners.forEach { block(it) }
    }

    /**
     * Tells the listeners once per batch, then forgets the batch's results.
     */
    internal fun finish() {
        synchronized(this) {
            if (finishedLocked) return
            finishedLocked = true
        }
        statusInfo.syncStatus = SyncStatus.FINISH
        L.i(TAG, "finish success: ${successRecords.size} failed: ${failedRecords.size}")
        batchNotify(finishNotifier)
        successRecords.clear()
        failedRecords.clear()
    }

    internal suspend fun updateDbAndNotify(recordId: String, state: Int) {
        RecordFileMonitor.notifyDbChanged(recordId, null, state, null, null)
    }

    internal suspend fun getAudioFileDownloadUrl(recordIds: List<String>): Result<ArrayList<AudioFileInfo>?> =
        suspendCancellableCoroutine { cont ->
            AudioSyncBusiness().getAudioFileList(recordIds, AudioFileDownloadUrlCallback(recordIds, cont))
        }

    /**
     * Queues one task per record id that has a record; an id already queued only has its priority
     * raised when the new request is a high-priority one.
     */
    internal fun fillItemMap(
        recordIds: List<String>,
        recordFiles: List<RecordFile>,
        fileInfos: List<AudioFileInfo>,
        keyMap: Map<String, EncryptKey>,
        highPriority: Boolean,
    ) {
        val priority = if (highPriority) PRIORITY_HIGH else PRIORITY_LOW
        recordIds.forEach { recordId ->
            val queued = taskMap[recordId]
            if (queued != null) {
                if (highPriority) queued.priority = PRIORITY_HIGH
                return@forEach
            }
            val recordFile = recordFiles.firstOrNull { it.recordId == recordId } ?: return@forEach
            taskMap[recordId] = AudioDownloadTask(
                recordFile = recordFile,
                fileInfo = fileInfos.lastOrNull { it.recordId == recordId },
                encryptKey = keyMap[recordId],
            ).apply { this.priority = priority }
        }
    }

    internal suspend fun runLoopHigh() {
        runLoop { tasks ->
            tasks.filter { it.priority == PRIORITY_HIGH }.minWithOrNull(RecordIdComparator())
                ?: tasks.minWithOrNull(RecordIdComparator())
        }
    }

    internal suspend fun runLoopLow() {
        runLoop { tasks -> tasks.filter { it.priority != PRIORITY_HIGH }.minWithOrNull(RecordIdComparator()) }
    }

    private suspend fun runLoop(pick: (List<AudioDownloadTask>) -> AudioDownloadTask?) {
        while (scope.isActive) {
            val task = synchronized(claimed) {
                pick(taskMap.values.filter { it.recordId !in claimed })?.also { claimed.add(it.recordId) }
            }
            if (task == null) {
                if (taskMap.isEmpty()) finish()
                return
            }
            statusInfo.syncStatus = SyncStatus.IN_PROGRESS
            val deferred = CompletableDeferred<Unit>()
            task.downloadListener = TaskAwaitListener(task.recordFile, task.recordId, deferred, task)
            try {
                task.execute()
            } catch (e: Exception) {
                L.e(TAG, "download task ${task.recordId} error: ${e.message}")
                task.downloadListener?.onError(-1, e.message ?: "")
            }
            deferred.await()
            claimed.remove(task.recordId)
        }
    }
}
