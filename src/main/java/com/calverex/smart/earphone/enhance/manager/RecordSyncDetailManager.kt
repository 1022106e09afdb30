/*
 * Loads one stored recording by id, first refreshing it from the cloud when needed, and reports
 * the outcome to a callback. getFileWithSync chains four flows in a fixed order. It looks up the
 * local row, then fetches cloud detail only when needSyncFromCloud allows it. Next it overwrites
 * the row with the cloud copy, and finally it does a callback-based read through
 * getFileFromDbFlow. A successful result gets the transfer service's upload status attached. Any
 * exception is mapped to code "10212" for a missing record, or to "10001" for anything else.
 */
package com.calverex.smart.earphone.enhance.manager

import android.text.TextUtils
import android.util.Log
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import com.calverex.smart.earphone.enhance.api.bean.CommErrorException
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class RecordSyncDetailManager {

    companion object {
        const val TAG = "RecordSyncDetailManager"
    }

    /**
     * Resolved on first use, which happens inside a flow body on the IO dispatcher rather than on
     * the caller's thread.
     */
    private val dbManger by lazy {
        RecordDbManger.getInstance(
            MicroContext.getApplication()
        )
    }
    private val syncService by lazy {
        MicroContext.findServiceByInterface<RecordDataSyncService>(RecordDataSyncService::class.java.name)
    }

    fun getFileWithSync(
        fileId: Long,
        amplitudeMaxCount: Int,
        callback: IRecordCallBack<RecordTransferResultBean>
    ) {
        Log.i(TAG, "getFileWithSync fileId:$fileId")

        // Looked up on the caller's thread. If it is null, both upload status fields on the result
        // end up null.
        val transferService =
            MicroContext.findServiceByInterface<AbsTransferService>(AbsTransferService::class.java.name)

        // Each call launches in a new IO scope, so every callback method runs on a background
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                getLocalRecord(fileId)
                    .flatMapConcat { localRecord ->
                        if (needSyncFromCloud(localRecord)) {
                            syncRecordFromCloud(localRecord)
                        } else {
                            // Null tells the next stage to skip the database overwrite and read
                            // the local row as it stands.
                            flowOf(null)
                        }
                    }
                    .flatMapConcat { cloudRecord ->
                        if (cloudRecord != null) {
                            // Runs only when a cloud copy was obtained, and always before the row
                            // is overwritten.
                            RecordFileDeleteManager.deleteTransferAndSummaryAsync(fileId)
                            updateLocalRecordWithCloudData(cloudRecord)
                        } else {
                            // True means the local row can be read without any update.
                            flowOf(true)
                        }
                    }
                    .flatMapConcat { alreadySynced ->
                        if (alreadySynced) {
                            getFileFromDbFlow(fileId, amplitudeMaxCount)
                        } else {
                            // A failed local update is reported through the catch below as
                            // "10001".
                            throw IllegalStateException("local record update failed")
                        }
                    }
                    .collect { result ->
                        Log.d(TAG, "getFileWithSync: $result")
                        result?.onSuccess {
                            val reportTaskUploadStatusByFileId =
                                transferService?.queryReportTaskUploadStatusByFileId(fileId)
                            // The pair holds the status in first and the progress in second.
                            it.offlineUploadProgress = reportTaskUploadStatusByFileId?.second
                            it.offlineUploadStatus = reportTaskUploadStatusByFileId?.first
                            callback.onSuccess(it)
                        }
                        result?.onFailure {
                            if (it is CommErrorException) {
                                callback.onError(it.errorCode,it.errorMsg)
                            } else {
                                callback.onError(null, it.message ?: "Unknown error")
                            }
                        }
                    }
            } catch (e: Exception) {
                Log.e(TAG, "getFileWithSync exception: $e")
                // "10212" is the message getLocalRecord throws when no row exists; every other
                // exception is reported as "10001".
                if (TextUtils.equals(e.message, "10212")) {
                    callback.onError("10212", e.toString())
                } else {
                    callback.onError("10001", e.toString())
                }
            }
        }
    }


    private fun getLocalRecord(fileId: Long): Flow<RecordFile> = flow {
        val localRecord = dbManger.getFileById(fileId)
        if (localRecord == null) {
            Log.e(TAG, "getLocalRecord: record not found for fileId=$fileId")
            // The exception message carries the error code that getFileWithSync matches in its
            // catch block.
            throw IllegalStateException("10212")
        } else {
            Log.i(TAG, "getLocalRecord: found record for fileId=$fileId")
            emit(localRecord)
        }
    }


    private fun needSyncFromCloud(localRecord: RecordFile): Boolean {
        // A record without a recordId is never synced. This check also protects the non-null
        // assertion in syncRecordFromCloud.
        if (localRecord.recordId == null) {
            return false
        }
        // The down-sync flag is decoded from the record's extAttribute bits and alone decides
        // whether a cloud fetch happens.
        val recordAttribute = AttributeBitmap(localRecord.extAttribute)
        return recordAttribute.recDownSyncState
    }


    fun syncRecordFromCloud(localRecord: RecordFile): Flow<RecordFile?> {
        Log.i(TAG, "syncRecordFromCloud: syncing for recordId=${localRecord.recordId}")
        // This method is public, so callers must pass a record with a non-null recordId or it
        // throws.
        return syncService.syncRecordDetailFromCloud(localRecord.recordId!!)
            .flatMapConcat { cloudDetail ->
                if (cloudDetail != null) {
                    Log.i(TAG, "syncRecordFromCloud: sync success")
                    val cloudRecord =
                        syncService.createRecordFileFromCloudDetail(cloudDetail, localRecord)
                    flowOf(cloudRecord)
                } else {
                    Log.e(TAG, "syncRecordFromCloud: sync failed, return null")
                    // Null here does not fail the request: getFileWithSync then returns the
                    // unchanged local row.
                    flowOf(null)
                }
            }
    }

    fun updateLocalRecordWithCloudData(cloudRecord: RecordFile): Flow<Boolean> = flow {
        try {
            // A thrown exception becomes false, which getFileWithSync turns into an
            // IllegalStateException and reports as "10001".
            dbManger.updateRecordFile(cloudRecord)
            Log.i(TAG, "updateLocalRecordWithCloudData: update success")
            emit(true)
        } catch (e: Exception) {
            Log.e(TAG, "updateLocalRecordWithCloudData: update failed: $e")
            emit(false)
        }
    }


    // Wraps the callback-based database read into a flow that emits a single result.
    private fun getFileFromDbFlow(
        fileId: Long,
        amplitudeMaxCount: Int
    ): Flow<Result<RecordTransferResultBean>> = callbackFlow {
        val callback = object : IRecordCallBack<RecordTransferResultBean> {
            override fun onError(code: String?, error: String?) {
                Log.e(TAG, "getFileFromDbFlow: error=$error")
                // A null code or message becomes an empty string, so the caller's onError receives
                // "" rather than null.
                trySend(Result.failure(CommErrorException(code.orEmpty(), error.orEmpty())))
                // Closing after the single value ends the flow, so collect in getFileWithSync
                // returns.
                close()
            }

            override fun onSuccess(text: RecordTransferResultBean) {
                Log.i(TAG, "getFileFromDbFlow: success")
                trySend(Result.success(text))
                close()
            }
        }

        // trySend does not suspend, so the callback can fire from any thread, including
        // synchronously within this call.
        dbManger.getFile(fileId, amplitudeMaxCount, callback)

        // Keeps the producer open until close is called. Without awaitClose, callbackFlow fails
        // with an IllegalStateException.
        awaitClose {
            Log.d(TAG, "getFileFromDbFlow: flow cancelled or completed")
        }
    }
}
