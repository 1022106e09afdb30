package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.note.transfer.ap.NoteTransferSpeedMonitor
import com.calverex.smart.earphone.enhance.note.transfer.data.NoteTransferChannel
import com.calverex.smart.earphone.enhance.note.transfer.event.NoteTransferSpeedEvent
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.FileTransformData
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * File progress tracking handler for AI file download operations.
 *
 * This handler processes file transfer status updates and orchestrates:
 * - Progress calculation and event dispatching
 * - File state transitions (begin → working → success/failed)
 * - Transform process triggering
 * - File deletion after download
 * - Observer notification
 */
class FileProgressHandler(
    private val sessionState: SessionState,
    private val transferHelper: DeviceFileTransferHelper,
    private val transformProcessor: FileTransformProcessor,
    private val transferSpeedMonitor: NoteTransferSpeedMonitor,
    private val coroutineScope: CoroutineScope,
    private val transferObserver: TransferObserver
) {

    companion object {
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_FileProgressHandler"
    }

    // ============================================================================
    // Internal Components
    // ============================================================================

    private val transferSpeedEvent: NoteTransferSpeedEvent by lazy {
        NoteTransferSpeedEvent()
    }

    // ============================================================================
    // Progress Update
    // ============================================================================

    /**
     * Updates file progress and triggers appropriate actions based on status.
     *
     * This is the main entry point for handling file transfer status changes from
     * the device. It processes different status types (begin, working, success, failed)
     * and orchestrates the corresponding actions.
     */
    fun updateFileProgress(devId: String, statusUpdate: FileStatusInfo) {
        // Updates for a device without a session are dropped, and the observer is not notified.
        val session = sessionState.getSession(devId) ?: return

        // Check if channel switch barrier is active
        if (session.switchBarrier) {
            // During the barrier nothing is recorded at all: no speed, no status, no list moves
            // and no observer call.
            Logger.w(TAG, "updateFileProgress - Ignoring progress during channel switch")
            return
        }

        // Update transfer speed
        TraceUtil.setCounter(CounterTag.NOTE_FILE_TRANSFER_SPEED.value, statusUpdate.speed.toLong())
        // Speed is recorded before status handling. For a resumed Begin, the monitor and trace
        // therefore get the device-reported speed, not the value carried over below.
        transferSpeedMonitor.updateSpeed(devId, statusUpdate.speed)
        transferSpeedEvent.recordProgress(devId, session.channel, statusUpdate)

        // Handle based on status
        when (statusUpdate.status) {
            Status.Begin -> {
                handleFileBegin(devId, statusUpdate, session)
            }
            Status.Working -> {
                handleFileWorking(devId, statusUpdate, session)
            }
            Status.Success -> {
                handleFileSuccess(devId, statusUpdate, session)
            }
            Status.Failure -> {
                handleFileFailure(devId, statusUpdate, session)
            }
            else -> {
                // Ignore other status types
            }
        }

        // Update session with new status and metrics
        session.currentFileStatusInfo = statusUpdate
        // These take the whole session, so they run after currentFileStatusInfo and the list moves
        // above have been applied.
        session.remainingDownloadTime = DownloadSessionManager.computeRemainingDownloadTime(session)
        session.downloadedFileProgress = DownloadSessionManager.computeDownloadProgress(session)

        // Notify observer
        transferObserver.onProgressUpdated(devId, session.channel, null)
    }

    /**
     * Handles file begin status.
     * Updates download status and sets initial file info.
     *
     * CRITICAL: Preserves progress/speed for resumed downloads from previous channel.
     * If we're resuming a file that was interrupted on another channel (e.g., WiFi->BT),
     * the progress should start from where it left off, not from 0.
     *
     * This ensures smooth transitions when switching between BT and WiFi channels.
     */
    private fun handleFileBegin(
        devId: String,
        statusUpdate: FileStatusInfo,
        session: DownloadSessionManager.DownloadSession
    ) {
        // Status 2 is kept as is; anything else becomes 1 (downloading)
        if (session.downloadStatus.get() != 2) {
            // A status of 2 is left unchanged; any other value becomes 1.
            session.downloadStatus.set(1)
        }

        // CRITICAL: Preserve progress/speed only if we're resuming the same file
        // This prevents jumping back to 0 when switching channels mid-download
        val lastStatus = session.currentFileStatusInfo
        // This overwrites fields of the incoming update, which is then stored as
        // currentFileStatusInfo. Example: the previous status had the same fileId with progress
        // 40, and the new Begin reports 0. The stored progress stays 40, and the previous speed is
        // kept.
        if (lastStatus?.fileId == statusUpdate.fileId && lastStatus?.progress != 0) {
            // Same file being resumed - preserve progress on channel switches
            statusUpdate.progress = lastStatus?.progress ?: statusUpdate.progress
            statusUpdate.speed = lastStatus?.speed ?: statusUpdate.speed
        }

        // This is null when the file is not in toBeDownloaded.
        session.currentDownloadFile = session.toBeDownloaded.find {
            it.fileId == statusUpdate.fileId
        }
    }

    /**
     * Handles file working status.
     * Updates download status to downloading.
     */
    private fun handleFileWorking(
        devId: String,
        statusUpdate: FileStatusInfo,
        session: DownloadSessionManager.DownloadSession
    ) {
        if (session.downloadStatus.get() != 2) {
            session.downloadStatus.set(1)
        }
    }

    /**
     * Handles file success status.
     * Moves file to transforming state and triggers transform process.
     */
    private fun handleFileSuccess(
        devId: String,
        statusUpdate: FileStatusInfo,
        session: DownloadSessionManager.DownloadSession
    ) {
        // Find downloaded file
        val downloadedFile = session.toBeDownloaded.find {
            it.fileId == statusUpdate.fileId
        }

        // A Success for a file no longer in toBeDownloaded does nothing. A repeated Success
        // therefore never deletes twice, transforms twice or decrements remainingFiles twice.
        if (downloadedFile != null) {
            // Move to transforming
            moveFileToTransforming(devId, statusUpdate, session, downloadedFile)

            // Delete file async
            deleteFileAsync(devId, session.channel, downloadedFile) {
                // The completion callback here only logs.
                Logger.d(TAG, "deleteFiles end. remainingFiles:${session.remainingFiles.get()}")
            }

            // Process transform - FileTransformProcessor handles completion logic internally
            val fileTransformData = FileTransformData(devId, downloadedFile, statusUpdate)
            transformProcessor.processTransform(fileTransformData)
        }
    }

    /**
     * Moves file from toBeDownloaded to transformingFiles list.
     * Decrements remaining file count.
     */
    private fun moveFileToTransforming(
        devId: String,
        statusUpdate: FileStatusInfo,
        session: DownloadSessionManager.DownloadSession,
        downloadedFile: FileInfoModel
    ) {
        session.toBeDownloaded.remove(downloadedFile)
        session.transformingFiles.add(downloadedFile)
        // Every file leaving toBeDownloaded decrements the count exactly once, whether it moves to
        // transforming or to failed.
        session.remainingFiles.decrementAndGet()
    }

    /**
     * Handles file failure status.
     * Moves file to failed list and decrements remaining file count.
     */
    private fun handleFileFailure(
        devId: String,
        statusUpdate: FileStatusInfo,
        session: DownloadSessionManager.DownloadSession
    ) {
        val failedFile = session.toBeDownloaded.find {
            it.fileId == statusUpdate.fileId
        }

        // A Failure for a file no longer pending is ignored, so the count is not decremented
        // again.
        failedFile?.let {
            session.toBeDownloaded.remove(it)
            session.failedDownloads.add(it)
            session.remainingFiles.decrementAndGet()
        }
    }

    /**
     * Deletes file from device asynchronously.
     * Executes onComplete callback after deletion completes (or immediately if no file/error).
     *
     * @param devId Device ID
     * @param channel File transfer channel (BT/WiFi)
     * @param fileToDelete File information to delete
     * @param onComplete Callback to execute after deletion completes
     */
    private fun deleteFileAsync(
        devId: String,
        channel: Int,
        fileToDelete: FileInfoModel?,
        onComplete: (() -> Unit)
    ) {
        // For a null file, onComplete runs synchronously on the caller's thread.
        if (fileToDelete == null) {
            onComplete()
            return
        }

        Logger.i(TAG, "deleteFileAsync - devId: $devId, fileInfo: ${fileToDelete.fileId}")

        // The channel is the session's channel at the time of the Success, not the one the file
        // started on.
        val cmdChannel = NoteTransferChannel.toCmdChannel(channel)
        coroutineScope.launch {
            try {
                transferHelper.deleteDeviceFile(devId, cmdChannel, listOf(fileToDelete))
                Logger.i(TAG, "deleteFileAsync - onSuccess")
                onComplete()
            } catch (e: Exception) {
                Logger.e(TAG, "deleteFileAsync - onError: ${e.message}")
                // onComplete runs on success and on failure alike. A failed deletion is only
                // logged, and the file stays in transformingFiles.
                onComplete()
            }
        }
    }
}
