/*
 * Turns one download task's sync callbacks into manager state changes and listener notifications.
 * When the task ends, it completes a CompletableDeferred so that a waiting coroutine can resume.
 * Start and progress are passed on as downloading events with a freshly loaded record. Success and
 * error each add the reloaded record to the matching result list, remove the task from taskMap,
 * notify listeners and then complete the deferred.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.AudioSyncListener
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * 任务等待回调
 * @param recordFile 录音文件
 * @param recordId 录音记录id
 * @param deferred 任务等待对象
 */
internal class TaskAwaitListener(
    private val recordFile: RecordFile,
    private val recordId: String,
    private val deferred: CompletableDeferred<Unit>,
    private val task: AudioDownloadTask
) : AudioSyncListener {
    override fun onStart() {
        // The first downloading event reports 0 bytes, 0 percent and a total of -1.
        AudioDownloadManager.modifyFileAndNotify(recordFile) { l, re ->
            l.downloading(
                recordFile = re,
                downloadedBytes = 0,
                totalBytes = -1,
                progressPercent = 0
            )
        }
    }

    override fun onSuccess() {
        AudioDownloadManager.scope.launch {
            // The record is reloaded so listeners see its current database state; the record given
            // to the constructor is the fallback.
            val newRecord =
                RecordFileMonitor.getRecordFileByRecordId(recordId) ?: recordFile
            AudioDownloadManager.successRecords.add(newRecord)
            // The task is removed before the deferred completes, so it is already out of taskMap
            // when the waiter resumes.
            AudioDownloadManager.taskMap.remove(recordId)
            AudioDownloadManager.batchNotify { it.downloadSuccess(newRecord) }
            deferred.complete(Unit)
        }
    }

    override fun onProgress(
        downloadedBytes: Long,
        totalBytes: Long,
        progressPercent: Int
    ) {
        // The task's progress and state change right away, while the listener notification is sent
        // later on the manager's scope.
        task.progress = progressPercent
        task.state = AudioDownloadTask.State.DOWNLOADING
        AudioDownloadManager.modifyFileAndNotify(recordFile) { l, re ->
            L.d(AudioDownloadManager.TAG, "onProgress: $recordId, $downloadedBytes, $totalBytes, $progressPercent")
            l.downloading(
                recordFile = re,
                downloadedBytes = downloadedBytes,
                totalBytes = totalBytes,
                progressPercent = progressPercent
            )
        }
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        // Works like onSuccess but with the failed list. The integer code reaches listeners as a
        // string.
        AudioDownloadManager.scope.launch {
            val newRecord =
                RecordFileMonitor.getRecordFileByRecordId(recordId) ?: recordFile
            AudioDownloadManager.failedRecords.add(newRecord)
            AudioDownloadManager.taskMap.remove(recordId)
            AudioDownloadManager.batchNotify {
                it.downloadError(
                    recordFile = newRecord,
                    errorCode = errorCode.toString(),
                    errorMsg = errorMsg
                )
            }
            // The deferred also completes on failure, so a waiter cannot tell success from failure
            // through it.
            deferred.complete(Unit)
        }
    }
}
