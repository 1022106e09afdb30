/*
 * Passes each sync call straight to AudioUploadManager or AudioDownloadManager and keeps no state
 * of its own. A SyncObserver carries one listener for each manager, so adding or removing it
 * touches both. Plain DownloadListeners reach only the download manager. Status merges snapshots
 * from both managers into a TttSyncStatusInfo.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.ttt.SyncObserver
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.audio.sync.download.AudioDownloadManager
import com.calverex.smart.ai.audio.sync.upload.AudioUploadManager
import com.calverex.smart.ai.db.entity.RecordFile

import java.util.ArrayList

class AudioSyncServiceImpl : AbsAudioSyncService() {


    /**
     * Pairs with removeSyncObserver, which removes the same two listeners from the same managers.
     */
    override fun addSyncObserver(observer: SyncObserver) {
        AudioUploadManager.setListener(listener = observer.syncListener)
        AudioDownloadManager.setListener(listener = observer.downloadListener)
    }

    override fun addDownloadListener(downloadListener: DownloadListener) {
        AudioDownloadManager.setListener(downloadListener)
    }

    override fun removeDownloadListener(downloadListener: DownloadListener) {
        AudioDownloadManager.removeListener(downloadListener)
    }


    override fun removeSyncObserver(observer: SyncObserver) {
        AudioUploadManager.removeListener(listener = observer.syncListener)
        AudioDownloadManager.removeListener(observer.downloadListener)
    }

    override fun startUploadAudioAutomatically() {
        AudioUploadManager.start()
    }

    override fun stopUploadAudio() {
        AudioUploadManager.shutdown()
    }

    override fun shutdownWithError(type: Int, msg: String) {
        AudioUploadManager.shutdownWithError(type = type, msg = msg)
    }

    /**
     * Only IN_PROGRESS and WAITING count as active. For example, WAITING triggers
     * shutdownWithError and returns true; any other status returns false and calls nothing.
     */
    override fun shutdownUploadingIfActive(errorCode: Int, errorMsg: String): Boolean {
        val status = getSyncStatus().uploadStatusInfo.syncStatus
        if (status == SyncStatus.IN_PROGRESS || status == SyncStatus.WAITING) {
            shutdownWithError(errorCode, errorMsg)
            return true
        }
        return false
    }

    /**
     * highPriority is passed on as the manager's firstDownload flag.
     */
    override fun startDownloadAudio(recordFiles: ArrayList<RecordFile>, highPriority: Boolean) {
        AudioDownloadManager.start(recordList = recordFiles, firstDownload = highPriority)
    }

    override fun stopDownloadAudio() {
        AudioDownloadManager.shutdown()
    }

    override fun getDownloadingTaskSizeMap(): Map<String, Long> =
        AudioDownloadManager.getDownloadingTaskSizeMap()

    /**
     * Built anew on each call from both managers' current state, so later changes are not
     * reflected in an earlier result.
     */
    override fun getSyncStatus(): TttSyncStatusInfo =
        TttSyncStatusInfo(
            uploadStatusInfo = AudioUploadManager.statusInfo,
            downloadStatusInfo = AudioDownloadManager.getStatusInfo()
        )

}
