/*
 * Declares the contract for syncing recording audio, with upload and download as separate flows,
 * as a MicroService so callers can find it by type. Observers and listeners are registered and
 * removed in matching pairs. Status is read through getSyncStatus.
 */
package com.calverex.smart.ai.audio.sync

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.ttt.SyncObserver
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.api.service.MicroService

import java.util.ArrayList

abstract class AbsAudioSyncService : MicroService() {

    abstract fun addSyncObserver(observer: SyncObserver)

    abstract fun addDownloadListener(downloadListener: DownloadListener)

    abstract fun removeDownloadListener(downloadListener: DownloadListener)

    abstract fun removeSyncObserver(observer: SyncObserver)

    abstract fun startUploadAudioAutomatically()

    abstract fun stopUploadAudio()

    abstract fun shutdownWithError(type: Int, msg: String)

    /**
     * Returns true only when an upload was active and has been shut down with the given error.
     */
    abstract fun shutdownUploadingIfActive(errorCode: Int, errorMsg: String): Boolean

    /**
     * highPriority defaults to false, and overrides inherit that default.
     */
    abstract fun startDownloadAudio(recordFiles: ArrayList<RecordFile>, highPriority: Boolean = false)

    abstract fun stopDownloadAudio()

    abstract fun getDownloadingTaskSizeMap(): Map<String, Long>

    abstract fun getSyncStatus(): TttSyncStatusInfo

}
