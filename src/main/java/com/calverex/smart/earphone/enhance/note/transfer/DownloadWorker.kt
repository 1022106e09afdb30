/*
 * Runs a file download for one device session and reports its progress. startDownload copies the
 * session's pending file list, sets the remaining count from it and collects status updates from
 * the transfer helper's flow on the given scope. Each update goes through handleFileTransfer. That
 * method ignores updates while the session's switch barrier is set and otherwise passes them to
 * the progress handler. Once the remaining count is zero or below, the session is finalized.
 * stopDownload works on its own, asking the helper to cancel the given files. Every step reads the
 * shared session again from sessionState.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.note.mkEarphoneNoteDir
import com.calverex.smart.earphone.enhance.note.transfer.ap.ApConnectionManager
import com.calverex.smart.earphone.enhance.note.transfer.data.NoteTransferChannel
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.toJsonStr
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.ReqType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class DownloadWorker(
    private val transferHelper: DeviceFileTransferHelper,
    private val sessionState: SessionState,
    private val progressHandler: FileProgressHandler,
    private val apConnectionManager: ApConnectionManager?,
    private val coroutineScope: CoroutineScope
) {
    companion object {
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_DownloadWorker"
    }

    /**
     * Worked out once, when the worker is built; every download uses this directory as its target.
     */
    private val fileBasePath = mkEarphoneNoteDir().path.toString()

    /**
     * Starts the download process for a session.
     */
    fun startDownload(devId: String, channel: Int, reStart: Boolean = false) {
        Logger.i(TAG, "startDownload - devId: $devId, channel: $channel, reStart: $reStart")

        // Without a session nothing is launched and the call ends after logging.
        val session = sessionState.getSession(devId) ?: run{
            Logger.e(TAG, "startDownload - Session not found for device: $devId")
            return
        }
        // Download status 1 means a transfer is currently running
        if (session.sessionId != 0L && !reStart && session.downloadStatus.get() == 1) {
            Logger.w(TAG, "startDownload - Download already in progress for device: $devId")
            return
        }

        // Clearing the barrier lets handleFileTransfer act on the updates from this run again.
        session.switchBarrier = false
        val channelEnum = NoteTransferChannel.fromChannel(channel)
        session.channel = channelEnum.channel

        // The snapshot keeps the files sent and the count set the same, even if toBeDownloaded
        // changes later.
        val remainingFileList = session.toBeDownloaded.toList()
        session.remainingFiles.set(remainingFileList.size)
        val directory = File(fileBasePath)
        coroutineScope.launch {
            // The catch only logs, so a flow error ends collection without finalizing, and
            // downloadStatus keeps its last value.
            transferHelper.sendDeviceFiles(devId, ReqType.PUT, directory, remainingFileList, channelEnum.cmdChannel)
              .catch { error ->
                  Logger.e(TAG, "startDownload - Flow error: ${error.message}")
              }
              .collect { statusUpdate ->
                  handleFileTransfer(devId, statusUpdate, channelEnum.cmdChannel)
              }
        }
    }

    /**
     * Handles ongoing file transfer state updates.
     */
    fun handleFileTransfer(devId: String, statusUpdate: FileStatusInfo, cmdChannel: CmdChannel) {
        Logger.d(TAG, "handleFileTransfer - devId: $devId, statusUpdate: ${statusUpdate.toJsonStr()}")
        val session = sessionState.getSession(devId) ?: return

        // While the barrier is set, an update neither updates progress nor is counted toward
        // completion.
        if (session.switchBarrier) {
            Logger.w(TAG, "handleFileTransfer - Ignoring progress during channel switch")
            return
        }

        progressHandler.updateFileProgress(devId, statusUpdate)

        // Check completion
        val updatedSession = sessionState.getSession(devId) ?: return
        if (updatedSession.remainingFiles.get() <= 0) {
            handleAllFilesProcessed(devId, statusUpdate, cmdChannel, updatedSession)
        }
    }

    /**
     * Handles completion of file downloads.
     */
    private fun handleAllFilesProcessed(
        devId: String,
        statusUpdate: FileStatusInfo,
        cmdChannel: CmdChannel,
        session: DownloadSessionManager.DownloadSession
    ) {
        Logger.w(TAG, "handleAllFilesProcessed - All files processed")
        finalizeDownloadSession(devId, cmdChannel)
        // This call runs after finalizeDownloadSession has set status 2, so this second report of
        // the same update sees the finished status.
        progressHandler.updateFileProgress(devId, statusUpdate)
    }

    /**
     * Cleans up and completes the download session.
     */
    private fun finalizeDownloadSession(devId: String, cmdChannel: CmdChannel) {
        sessionState.getSession(devId)?.let { session ->
            // Download status 2 marks the transfer as finished
            session.downloadStatus.set(2)

            // Only UDP transfers close the device AP. The 300 ms wait runs in its own coroutine,
            // so the caller isn't held up, and a null manager skips the close.
            if (cmdChannel == CmdChannel.UDP) {
                coroutineScope.launch {
                    delay(300)
                    apConnectionManager?.closeDeviceAPSync(devId)
                }
            }
            Logger.w(TAG, "handleAllFilesProcessed - Transformation complete")
        }
    }

    /**
     * Stops an ongoing download operation.
     */
    suspend fun stopDownload(devId: String, cmdChannel: CmdChannel, filesToCancel: List<FileInfoModel>) {
        Logger.i(TAG, "stopDownload - devId: $devId, channel: ${cmdChannel.name}, filesCount: ${filesToCancel.size}")

        // Exceptions from the helper are logged and not rethrown, so callers can't tell a failed
        // stop from a successful one.
        return try {
            transferHelper.stopTransportFiles(devId, cmdChannel, filesToCancel)
            Logger.i(TAG, "stopDownload - Success")
        } catch (e: Exception) {
            Logger.e(TAG, "stopDownload - Error: ${e.message}")
        }
    }
}
