/*
 * Deletes recording files for a list of remove requests. Requests with isDeleteAll false are
 * soft-deleted locally. Requests with isDeleteAll true are deleted from the cloud and then removed
 * from the local database. removeFileList works on an IO coroutine and sends each request set to
 * one handler. In the handlers, later flow steps run only after earlier ones emit true. Cloud
 * record ids are read from local file rows before any change is made, and the caller learns the
 * outcome only through IResultCallback, with error code "10001".
 */
package com.calverex.smart.earphone.enhance.manager

import android.util.Log
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class RecordDeleteManager {

    companion object {
        const val TAG = "RecordDeleteManager"
    }

    /**
     * Created lazily, so the application context is not needed until the first delete runs.
     */
    private val dbManger: RecordDbManger by lazy {
        RecordDbManger.getInstance(MicroContext.getApplication())
    }

    /**
     * The service is looked up on first use. A null or mismatched lookup result makes the cast
     * throw, and removeFileList's try block turns that into onError.
     */
    private val syncService: RecordDataSyncService by lazy {
        MicroContext.findServiceByInterface(
            RecordDataSyncService::class.java.name
        ) as RecordDataSyncService
    }

    private val recordUpdateManager: RecordUpdateManager by lazy {
        CloudSyncEventDispatcher.recordUpdateManager
    }

    fun removeFile(param: RemoveParam, callback: IResultCallback) {
        Log.i(TAG, "removeFile param:$param")
        // A single request goes through the list path, so it follows the same rules for splitting
        // and callbacks.
        removeFileList(listOf(param), callback)
    }

    fun removeFileList(params: List<RemoveParam>, callback: IResultCallback) {
        Log.i(TAG, "removeFileList params:$params")
        // Each call starts a new scope and returns at once. The callback is invoked later on an IO
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (params.isEmpty()) {
                    Log.w(TAG, "removeFileList params is empty")
                    callback.onSuccess()
                    return@launch
                }
                // Example: requests with isDeleteAll values [false, true, false] give two
                // local-only requests and one cloud-and-local request, which selects
                // handleMixedDelete.
                val localOnlyParams = params.filter { !it.isDeleteAll }
                val cloudAndLocalParams = params.filter { it.isDeleteAll }
                when {
                    localOnlyParams.isNotEmpty() && cloudAndLocalParams.isNotEmpty() -> {
                        handleMixedDelete(
                            localOnlyParams = localOnlyParams,
                            cloudAndLocalParams = cloudAndLocalParams,
                            callback = callback
                        )
                    }
                    localOnlyParams.isNotEmpty() -> {
                        handleLocalSoftDelete(
                            params = localOnlyParams,
                            callback = callback
                        )
                    }
                    cloudAndLocalParams.isNotEmpty() -> {
                        handleCloudAndLocalDelete(
                            params = cloudAndLocalParams,
                            callback = callback
                        )
                    }
                    else -> {
                        callback.onSuccess()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "removeFileList exception: $e")
                // The handlers suspend inside this try while they collect, so an exception from
                // any step in their flows is reported here.
                callback.onError("10001", e.toString())
            }
        }
    }

    private suspend fun handleLocalSoftDelete(
        params: List<RemoveParam>,
        callback: IResultCallback
    ) {
        val fileIds = params.map { it.fileId }
        // The callback runs once for each value the flow emits.
        dbManger.softDeleteRecords(fileIds).collect { softDeleteSuccess ->
            if (softDeleteSuccess) {
                callback.onSuccess()
                // Success is reported before the notification. The notification runs in its own
                // coroutines and is not awaited.
                notifyDeleteInBackground(fileIds)
            } else {
                callback.onError("10001", "Local soft delete failed")
            }
        }
    }

    private suspend fun handleCloudAndLocalDelete(
        params: List<RemoveParam>,
        callback: IResultCallback
    ) {
        val fileIds = params.map { it.fileId }
        // Record ids are looked up while the rows are still unchanged, before any delete starts.
        val recordIds = collectRecordIds(params)

        // If all records have no recordId, skip cloud deletion and only delete local
        if (recordIds.isEmpty()) {
            // All fileIds are removed here, including those whose rows have no record id.
            dbManger.removeRecordsFromDatabase(fileIds).collect { localSuccess ->
                if (localSuccess) {
                    callback.onSuccess()
                } else {
                    callback.onError("10001", "Local hard delete failed")
                }
            }
            return
        }

        // Delete cloud first, then delete local
        syncService.deleteCloudRecords(recordIds)
            .flatMapConcat { cloudSuccess ->
                if (cloudSuccess) {
                    dbManger.removeRecordsFromDatabase(fileIds)
                } else {
                    flowOf(false)
                }
            }
            .collect { success ->
                if (success) {
                    callback.onSuccess()
                } else {
                    callback.onError("10001", "Delete operation failed")
                }
            }
    }

    private suspend fun handleMixedDelete(
        localOnlyParams: List<RemoveParam>,
        cloudAndLocalParams: List<RemoveParam>,
        callback: IResultCallback
    ) {
        val softDeleteFileIds = localOnlyParams.map { it.fileId }
        val hardDeleteFileIds = cloudAndLocalParams.map { it.fileId }
        val recordIds = collectRecordIds(cloudAndLocalParams)

        // The order is soft delete, then notify, then cloud delete, then hard delete. If the soft
        // delete fails, no later step runs. Unlike handleCloudAndLocalDelete, an empty recordIds
        // list is still passed to deleteCloudRecords.
        dbManger.softDeleteRecords(softDeleteFileIds)
            .flatMapConcat { softDeleteSuccess ->
                if (softDeleteSuccess) {
                    // This notification fires even if the cloud delete or hard delete later fails.
                    notifyDeleteInBackground(softDeleteFileIds)
                    syncService.deleteCloudRecords(recordIds)
                } else {
                    flowOf(false)
                }
            }
            .flatMapConcat { deleteSuccess ->
                if (deleteSuccess) {
                    dbManger.removeRecordsFromDatabase(hardDeleteFileIds)
                } else {
                    flowOf(false)
                }
            }
            .collect { success ->
                if (success) {
                    callback.onSuccess()
                } else {
                    callback.onError("10001", "Delete operation failed")
                }
            }
    }

    /**
     * Rows are read one at a time, in the order of params. A missing row, or a null or empty
     * recordId, is skipped, so the result can be shorter than params.
     */
    private suspend fun collectRecordIds(params: List<RemoveParam>): List<String> {
        val recordIds = mutableListOf<String>()
        params.forEach { param ->
            val file = dbManger.getFileById(param.fileId)
            val recordId = file?.recordId
            if (!recordId.isNullOrEmpty()) {
                recordIds.add(recordId)
            } else {
                Logger.d(
                    TAG,
                    "RecordId is null or empty for fileId: ${param.fileId}, skipping cloud delete"
                )
            }
        }
        return recordIds
    }

    private fun notifyDeleteInBackground(fileIds: List<Long>) {
        // One coroutine is started per id. Ids with no row or a null recordId are skipped without
        // any message. Unlike collectRecordIds, this check does not filter out an empty recordId.
        fileIds.forEach { id ->
            CoroutineScope(Dispatchers.IO).launch {
                val file = dbManger.getFileById(id)
                val recordId = file?.recordId
                recordId?.let {
                    recordUpdateManager.notifyOperateByRecordId("delete", it)
                }
            }
        }
    }
}
