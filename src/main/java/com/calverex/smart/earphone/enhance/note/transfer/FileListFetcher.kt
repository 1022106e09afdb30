package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileRequest
import com.calverex.smart.sdk.device.filetrans.FileType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * File list fetching service for AI file download operations.
 *
 * This service handles file list retrieval from devices with:
 * - Request deduplication to prevent concurrent fetches
 * - Filtering out files that were previously marked for deletion
 * - Session state management for file tracking
 */
internal class FileListFetcher(
    private val transferHelper: DeviceFileTransferHelper,
    private val sessionManager: DownloadSessionManager,
    private val coroutineScope: CoroutineScope,
    private val deletionHandler: RemoveFileChecker = RemoveFileChecker(transferHelper)
) {

    companion object {
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_FileListFetcher"
        /**
         * The same code is used for both a duplicate request and a failed fetch.
         */
        private const val ERROR_CODE_FETCH_FAILED = "10090"
    }

    // ============================================================================
    // Internal Components
    // ============================================================================

    /**
     * Map to track request states per device.
     * Key: devId, Value: AtomicBoolean indicating if no request is in progress (false = request pending)
     */
    private val devFileListGetMap = mutableMapOf<String, AtomicBoolean>()

    // ============================================================================
    // File List Fetching
    // ============================================================================

    /**
     * Fetches file list from devices and returns filtered list.
     * Handles request deduplication per device and callback routing.
     */
    fun fetchFileList(devId: String, callback: FileListCallback) {
        Logger.i(TAG, "begin fetchFileList for device: $devId")

        // A device seen for the first time starts with its flag true, meaning no fetch is running.
        val devRequestHasCallback = devFileListGetMap.getOrPut(devId){
            AtomicBoolean(true)
        }

        // While a fetch is running, a second call for the same device is rejected at once and
        // never queued. The first caller still gets its own result.
        if (!devRequestHasCallback.get()) {
            Logger.i(TAG, "fetchFileList devID:$devId has callback, repeated request")
            callback.onError(ERROR_CODE_FETCH_FAILED, "Request already in progress for this device")
            return
        }

        // The flag is cleared before the coroutine is launched, so a call made before the
        // coroutine starts is also rejected.
        devRequestHasCallback.set(false)

        coroutineScope.launch {
            try {
                val request = FileRequest(FileType.AnyType, 0, 0)
                val fileList = transferHelper.getDeviceFilesList(devId, request)

                // Mark request complete
                devRequestHasCallback.set(true)

                // The flag is released before filtering and notifying. Any exception from
                // filtering, the session update or onSuccess itself ends in the catch below, which
                // reports onError.
                Logger.i(TAG, "fetchFileList onSuccess for device: $devId size: ${fileList.size} ")

                // Filter out deleted files
                val filteredList = deletionHandler.filterDeletedFiles(devId, fileList)

                // Update session state based on filtered file list (latest data takes precedence)
                updateSessionAndNotify(devId, filteredList, callback)
            } catch (e: Exception) {
                // Mark request complete even on error
                devRequestHasCallback.set(true)

                Logger.e(TAG, "fetchFileList onError for device: $devId - ${e.message}")
                // e.message can be null, which is why errorMessage is nullable.
                callback.onError(ERROR_CODE_FETCH_FAILED, e.message)
            }
        }
    }

    /**
     * Updates session state with file list and notifies callback.
     *
     * IMPORTANT: Latest data takes precedence - always clear and update regardless
     * of previous state. This ensures gets always reflect the latest device file list.
     */
    private fun updateSessionAndNotify(
        devId: String,
        filteredFiles: List<FileInfoModel>,
        callback: FileListCallback
    ) {
        val session = sessionManager.getOrCreateSession(devId)

        // Latest data takes precedence - always clear and update regardless
        // of previous state. This ensures gets always reflect the latest
        // file list from device, not accumulated from previous requests.
        session.toBeDownloaded.clear()
        // The list is replaced, not merged. If it held 5 files and the device now reports 3, it
        // ends up holding exactly those 3.
        session.toBeDownloaded.addAll(filteredFiles)

        callback.onSuccess(filteredFiles)
    }

    /**
     * Clears request deduplication state for a device (or all devices if null or blank).
     */
    fun clearRequestState(devId: String?) {
        // Null, empty or whitespace-only ids clear every device. A fetch already running keeps its
        // own flag, so the next call for that device creates a fresh flag and is accepted.
        if (!devId.isNullOrBlank()) {
            devFileListGetMap.remove(devId)
        } else {
            // Clear all requests if devId is null or blank
            devFileListGetMap.clear()
        }
    }

    // ============================================================================
    // Callback Interface
    // ============================================================================

    /**
     * Callback interface for file list fetch results.
     */
    interface FileListCallback {
        fun onSuccess(files: List<FileInfoModel>)
        fun onError(errorCode: String, errorMessage: String?)
    }
}
