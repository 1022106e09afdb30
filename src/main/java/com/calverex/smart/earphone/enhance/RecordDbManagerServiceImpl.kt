/*
 * Exposes the record database service by handing each call to one of four helpers: a database
 * manager got from the application context, a deletion manager, a manager that fetches one file
 * with sync, and a share-link manager, each built on first use. Most methods launch a new
 * coroutine on the Main or IO dispatcher and return at once, so results come back only through the
 * given callback, possibly after the method has returned. Lookup by record ID tries the local
 * database, then falls back to a cloud sync and a second lookup. Listener registration goes to the
 * update manager held by the cloud sync dispatcher.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoriesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryCreateParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryResult
import com.calverex.smart.earphone.enhance.api.bean.DirectoryUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FileTransferItem
import com.calverex.smart.earphone.enhance.api.bean.FileUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo
import com.calverex.smart.earphone.enhance.api.listener.IOperateRecordShareLinkResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.api.listener.IRecordFileUpdateCallback
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.manager.RecordDeleteManager
import com.calverex.smart.earphone.enhance.manager.RecordSyncDetailManager
import com.calverex.smart.earphone.enhance.manager.ShareLinkManager
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Record Database Management Service Implementation
 *
 * Provides record database operations including:
 * - File lifecycle management (add, update, delete)
 * - Directory organization and management
 * - Transfer status tracking and updates
 * - Real-time transcription and summary storage
 * - File synchronization with cloud backend
 * - Share link management
 * - Update listener registration
 *
 * Architecture:
 * - dbManger: Handles local database operations
 * - deleteManager: Handles file deletion
 * - syncDetailManager: Retrieves files with synchronization
 * - shareLinkManager: Manages file share links
 *
 * Async operations run in coroutines on the Main or IO dispatcher.
 */
class RecordDbManagerServiceImpl : AbsRecordDbManagerService() {

    companion object {
        /**
         * Log tag, used only by files when it logs its parameters.
         */
        const val TAG = "earphone_enhance_RecordDbManagerServiceImpl"
    }

    // Lazy-initialized database manager singleton
    private val dbManger by lazy {
        // Resolved on the first access to dbManger and reused for every later call, since Kotlin's
        // default lazy initialisation runs its block once.
        RecordDbManger.getInstance(MicroContext.getApplication())
    }

    // Lazy-initialized manager for deletion operations
    private val deleteManager by lazy {
        RecordDeleteManager()
    }

    // Lazy-initialized manager for synchronized operations
    private val syncDetailManager by lazy {
        RecordSyncDetailManager()
    }

    // Lazy-initialized manager for share link operations
    private val shareLinkManager by lazy {
        ShareLinkManager()
    }

    override fun addFile(params: FileCreateParam, callback: IResultCallback) {
        // A new scope is built for each call and not kept, so nothing here can cancel the launched
        // work; addFile returns before dbManger.addFile runs, and only the callback reports
        // success or failure.
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.addFile(params, callback)
        }
    }

    override fun updateFile(params: FileUpdateParam, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.updateFile(params, callback)
        }
    }

    override fun removeFile(params: RemoveParam, callback: IResultCallback) {
        // No coroutine is launched here, so this runs on the caller's thread, and any move to
        // another thread is up to deleteManager.
        deleteManager.removeFile(params, callback)
    }

    override fun removeFileList(params: List<RemoveParam>, callback: IResultCallback) {
        // Batch deletion delegation
        deleteManager.removeFileList(params, callback)
    }

    override fun files(
        params: FilesParam,
        callback: IRecordCallBack<List<RecordTransferResultBean>>
    ) {
        // Logs the whole parameter object through its string form before the query is queued.
        Logger.d(TAG, "files:${params}")
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.getFiles(params, callback)
        }
    }

    override fun countFiles(
        params: CountFilesParam,
        callback: IRecordCallBack<Int>,
    ) {
        // The count is handed back through the Int callback, not returned, so callers must wait
        // for it.
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.countFile(params, callback)
        }
    }

    override fun getFile(
        fileId: Long,
        amplitudeMaxCount: Int,
        callback: IRecordCallBack<RecordTransferResultBean>
    ) {
        // Called directly on the caller's thread, unlike getFileByRecordId, which first moves to
        // the IO dispatcher.
        syncDetailManager.getFileWithSync(fileId, amplitudeMaxCount, callback)
    }

    override fun getFileByRecordId(
        recordId: String,
        amplitudeMaxCount: Int,
        callback: IRecordCallBack<RecordTransferResultBean>
    ) {
        // Background I/O operation for record lookup
        CoroutineScope(Dispatchers.IO).launch {
            // -1L means no local file is stored under this recordId; any other value is a file ID
            // that is passed on unchanged.
            val fileId = dbManger.getFileIdByRecordId(recordId)
            if (fileId != -1L) {
                // File found locally
                syncDetailManager.getFileWithSync(fileId, amplitudeMaxCount, callback)
            } else {
                // Record not found locally: sync it from the cloud, then look it up again
                CloudSyncEventDispatcher.syncRecordFromCloudAndAdd(recordId, object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        // Every sync failure is reported as code 10212 "Record not exist", and the
                        // code and message from the sync are dropped.
                        callback.onError("10212", "Record not exist")
                    }

                    // This callback runs on whatever thread CloudSyncEventDispatcher calls it on;
                    // the second lookup is not wrapped in a new coroutine.
                    override fun onSuccess() {
                        // Retry local lookup after cloud sync completes
                        val fileId = dbManger.getFileIdByRecordId(recordId)
                        // Example: recordId "abc" is missing locally, the sync adds it, the lookup
                        // now returns 42, and getFileWithSync(42, ...) answers. If the sync
                        // succeeds but adds nothing, the lookup still gives -1 and the caller gets
                        // the same 10212 error as after a failed sync.
                        if (fileId != -1L) {
                            syncDetailManager.getFileWithSync(fileId, amplitudeMaxCount, callback)
                        } else {
                            // Still not found after sync
                            callback.onError("10212", "Record not exist")
                        }
                    }
                })
            }
        }
    }

    override fun addDirectory(params: DirectoryCreateParam, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.addDirectory(params, callback)
        }
    }

    override fun updateDirectory(params: DirectoryUpdateParam, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.updateDirectory(params, callback)
        }
    }

    override fun removeDirectory(directoryId: Long, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // Directory removal goes to dbManger.deleteDirectoryById, not to deleteManager, which
            // handles only file removal here.
            dbManger.deleteDirectoryById(directoryId, callback)
        }
    }

    override fun directories(params: DirectoriesParam, callback: IRecordCallBack<List<DirectoryResult>>) {
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.getDirectoryList(params, callback)
        }
    }

    override fun batchUpdateTransfer(params: List<FileTransferItem>, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // The whole list is passed in one call; whether items are applied one by one or
            // together is decided by dbManger.
            dbManger.batchUpdateTransfer(params, callback)
        }
    }

    override fun saveTransferResult(
        fileId: Long,
        text: String,
        callback: IResultCallback
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Save transcription result
            dbManger.saveTransferResult(fileId, text, callback)
        }
    }

    override fun saveSummaryResult(fileId: Long, text: String, callback: IResultCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // Save summary result
            dbManger.saveSummaryResult(fileId, text, callback)
        }
    }

    /**
     * text, asr and translate may each be null and are passed on as they are; how a null field is
     * stored is left to dbManger.
     */
    override fun updateTransferRealTimeResult(
        asrId: Long,
        text: String?,
        asr: String?,
        translate: String?,
        callback: IResultCallback
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Real-time transcription result update
            dbManger.updateTransferRealTimeResult(asrId, text, asr, translate, callback)
        }
    }

    /**
     * All three identifiers are nullable strings passed through unchanged, and dbManger decides
     * which of them pick the rows returned.
     */
    override fun getTransferRealTimeResult(
        fileId: String?,
        recordId: String?,
        asrId: String?,
        callback: IRecordCallBack<List<RecordTransferRealTimeResult>>
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            dbManger.getTransferRealTimeResult(fileId, recordId, asrId, callback)
        }
    }

    /**
     * Registration lives in the shared recordUpdateManager, not in this service, so listeners
     * added through one instance can be removed through another.
     */
    override fun addFileRecordUpdateListener(callback: IRecordFileUpdateCallback<List<RecordUpdateInfo>>) {
        // Delegate to global update manager for listener registration
        CloudSyncEventDispatcher.recordUpdateManager.addFileRecordUpdateListener(callback)
    }

    override fun removeFileRecordUpdateListener(callback: IRecordFileUpdateCallback<List<RecordUpdateInfo>>) {
        // Must get the same callback object that was passed to addFileRecordUpdateListener for the
        // shared manager to find it.
        CloudSyncEventDispatcher.recordUpdateManager.removeFileRecordUpdateListener(callback)
    }

    override fun operateShareLink(
        recordId: String,
        shareType: List<String>,
        expireTime: Long,
        shareStatus: Int,
        password: String?,
        callback: IOperateRecordShareLinkResult
    ) {
        // Runs on the IO dispatcher, unlike most dbManger calls, which use Main; a null password
        // is handed to shareLinkManager as it is.
        CoroutineScope(Dispatchers.IO).launch {
            // Background share link operation
            shareLinkManager.operateShareLink(recordId, shareType, expireTime, shareStatus, password, callback)
        }
    }
}
