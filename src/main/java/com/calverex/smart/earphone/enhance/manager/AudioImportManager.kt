/*
 * Handles picking audio files, checking them against a file-count limit and free storage, and
 * passing accepted URIs to FileImportProcessor after clearing the stored import records.
 * importFile opens the picker and waits for one result from
 * FilePickerActivityTracker.filePickerResult, which dealSelectedFile feeds from the host activity
 * result. reimportFile rebuilds URIs from the stored records and runs the same checks. All work
 * runs on one IO scope, and each new importFile call replaces the shared volatile job and
 * callback.
 */
package com.calverex.smart.earphone.enhance.manager

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack
import com.calverex.smart.earphone.enhance.common.util.FilePickerActivityTracker
import com.calverex.smart.earphone.enhance.common.util.StorageMonitor
import com.calverex.smart.earphone.enhance.common.util.result.FilePickerResult
import com.calverex.smart.earphone.enhance.manager.processor.FileImportProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

/**
 * audio import manager
 * file selection, pre-checks and import
 *
 */
object AudioImportManager {

    /**
     * The SupervisorJob keeps a failure in one launched coroutine from cancelling the scope's
     * other coroutines.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Limits used by performPreChecks: 21 URIs fail the check and 20 pass, and 499 MB of free
     * space fails while 500 passes.
     */
    private const val MAX_FILE_COUNT = 20
    private const val MIN_AVAILABLE_SPACE_MB = 500L

    /**
     * Marked volatile because these fields are written from the caller's thread and from IO
     * threads.
     */
    @Volatile
    private var currentImportJob: Job? = null

    @Volatile
    private var currentImportCallBack: IAudioImportCallBack? = null

    /**
     * import file
     *
     * @param callBack callback
     */
    fun importFile(
        callBack: IAudioImportCallBack
    ) {
        try {
            // Any pending request is cancelled and its caller gets code 0. An exception thrown by
            // the old callback is only logged, so the new request still starts.
            currentImportJob?.cancel()
            currentImportCallBack?.onError(0, "Operation cancelled by new request")
        } catch (e: Exception) {
            Log.e("AudioImportManager", "importFile: error cleaning up previous operation: ${e.message}", e)
        }

        currentImportCallBack = callBack
        currentImportJob = scope.launch {
            // The picker result comes back later through filePickerResult, once dealSelectedFile
            // forwards the activity result.
            FilePickerActivityTracker.openFilePicker()

            // A Success result is replaced by the pre-check flow, which emits either an Error or a
            // Success with the same URIs. Other results pass through unchanged. first() stops
            // collecting after one result.
            FilePickerActivityTracker.filePickerResult
                .flatMapConcat { result ->
                    when (result) {
                        is FilePickerResult.Success -> {
                            handleSelectedFiles(result.uris)
                        }
                        else -> {
                            flowOf(result)
                        }
                    }
                }
                .catch { e ->
                    emit(FilePickerResult.Error(0, e.message ?: "Unknown error"))
                }
                .onEach { result ->
                    val callback = currentImportCallBack
                    // The shared state is cleared before the callbacks run, so a later importFile
                    // call does not cancel or notify a request that has already finished.
                    currentImportCallBack = null
                    currentImportJob = null

                    when (result) {
                        is FilePickerResult.Success -> {
                            // Success is reported before any import work runs. The processing is
                            // launched as its own coroutine in the scope, so it is not tied to
                            // currentImportJob, and the records are cleared before processImport
                            // starts.
                            callback?.onSuccess()
                            scope.launch{
                                FileImportDbManager().clearAll()
                                FileImportProcessor.processImport(result.uris)

                            }
                        }
                        is FilePickerResult.Error -> {
                            callback?.onError(result.code, result.message)
                        }
                        is FilePickerResult.Cancelled -> {
                            // A cancelled pick is reported to the caller as success, not as an
                            // error.
                            callback?.onSuccess()
                        }
                    }
                }
                .first()
        }
    }

    /**
     * process selected file
     *
     * @param requestCode request code
     * @param resultCode result code
     * @param data intent data
     */
    fun dealSelectedFile(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // This must be called from the host activity's result handling, or importFile keeps
        // waiting for a picker result.
        FilePickerActivityTracker.handleActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
    }


    /**
     * start reimport of the stored files: run pre-checks, clear the database
     * and reprocess the stored file references
     *
     * @param callBack callback
     */
    fun reimportFile(
        callBack: IAudioImportCallBack
    ) {
        scope.launch {
            try {
                // The stored records supply the URIs to reimport. With no records at all, the
                // method reports code 0 and stops.
                val allFiles = FileImportDbManager().getAllFiles()
                if (allFiles.isEmpty()) {
                    callBack.onError(0, "No files to reimport")
                    return@launch
                }

                val uris = mutableListOf<Uri>()
                for (file in allFiles) {
                    // Records with an empty URI are skipped. For example, three records with one
                    // empty URI give two URIs. If every URI is empty, the error below is reported.
                    if (file.fileUri.isEmpty()) {
                        Log.d("AudioImportManager", "reimportFile: fileUri is empty, skipping")
                        continue
                    }

                    val uri = Uri.parse(file.fileUri)
                    uris.add(uri)
                }

                if (uris.isEmpty()) {
                    callBack.onError(0, "No valid files found to reimport")
                    return@launch
                }

                // Unlike importFile, this path does not touch currentImportJob or
                // currentImportCallBack. The pre-check flow never emits Cancelled, so the else
                // branch does nothing.
                handleSelectedFiles(uris)
                    .onEach { result ->
                        when (result) {
                            is FilePickerResult.Success -> {
                                callBack.onSuccess()
                                scope.launch {
                                    // The records can be cleared here because their URIs were
                                    // already copied into uris above.
                                    FileImportDbManager().clearAll()
                                    FileImportProcessor.reimportFiles(result.uris)
                                }
                            }

                            is FilePickerResult.Error -> {
                                callBack.onError(result.code, result.message)
                            }

                            else -> {
                                //no-op
                            }
                        }
                    }
                    .first()
            } catch (e: Exception) {
                Log.e("AudioImportManager", "reimportFile: ${e}.message")
                callBack.onError(0, e.message ?: "Reimport failed")
            }
        }
    }

    /**
     * cancel import, interrupt processing and clear database
     *
     * @param callBack callback
     */
    fun cancelImport(
        callBack: IAudioImportCallBack
    ) {
        // Success is reported at once. Interruption and clearing run afterwards, and any failure
        // in clearAll is ignored.
        callBack.onSuccess()

        scope.launch {
            FileImportProcessor.interruptImportByErrorCode(
                0,
                "Import cancelled by user"
            )
            try {
                FileImportDbManager().clearAll()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * cancel retry, clear database without processing
     *
     * @param callBack callback
     */
    fun cancelRetry(
        callBack: IAudioImportCallBack
    ) {
        scope.launch {
            try {
                FileImportDbManager().clearAll()
                // Unlike cancelImport, success is reported only after clearAll has finished.
                callBack.onSuccess()
            } catch (e: Exception) {
                callBack.onError(0, e.message ?: "Cancel retry failed")
            }
        }
    }

    /**
     * A cold flow that emits exactly one result each time it is collected.
     */
    private fun handleSelectedFiles(uris: List<Uri>): Flow<FilePickerResult> = flow {
        val preCheckError = performPreChecks(uris)
        if (preCheckError != null) {
            emit(FilePickerResult.Error(preCheckError.first, preCheckError.second))
            return@flow
        }
        emit(FilePickerResult.Success(uris))
    }

    /**
     * The count check runs before the storage check, so a list that is too long reports
     * FILE_COUNT_EXCEEDED even when storage is also low. The method returns a code and message
     * pair, or null when both checks pass.
     */
    private suspend fun performPreChecks(uris: List<Uri>): Pair<Int, String>? = withContext(Dispatchers.IO) {
        if (uris.size > MAX_FILE_COUNT) {
            return@withContext FileImportStatus.FILE_COUNT_EXCEEDED.let {
                Pair(it.code, it.msg)
            }
        }

        val availableSpace = StorageMonitor.getAvailableSpaceMB()
        if (availableSpace < MIN_AVAILABLE_SPACE_MB) {
            return@withContext FileImportStatus.INSUFFICIENT_STORAGE.let {
                Pair(it.code, it.msg)
            }
        }

        return@withContext null
    }
}
