/*
 * Turns record-file upload and download events into two callbacks: whole-list sync status and
 * per-record partial updates. Both listeners are bundled into syncObserver. Upload events move the
 * string state in syncStatus, and checkSyncDownloadResult maps that state and the cloud sync
 * switch to a FileListUpdateStatus. Record ids seen while uploading are collected in
 * syncRecordList, which checkNeedSendOperateEvent consults and which is cleared when an upload run
 * finishes or fails.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.utils

import android.text.TextUtils

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.api.ttt.SyncObserver
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BusinessTypeEnum
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatusEnum
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PartUpdateRecordList
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordUpdateItem

class SyncDownMergeManager(
    private val resultCallback: MergeResultCallback
) {
    companion object {
        private const val TAG = "SyncDownMergeManager"
    }

    /**
     * Takes "unStart", "start", "pause", "ing", "finish" or "error". checkSyncDownloadResult reads
     * "finish" and "unStart" as success, "error" as failure, and any other value as in progress.
     */
    private var syncStatus = "unStart"
    private var downStatus = "unStart"
    /**
     * A set, so repeated uploading callbacks for one record store its id once.
     */
    private val syncRecordList by lazy {
        mutableSetOf<String>()
    }

    /**
     * Set only by uploadListener.onError, and reported only while syncStatus is "error".
     */
    private var syncErrorCode: Int? = null
    private var downErrorCode: Int? = null

    private val uploadListener = object : UploadListener{
        override fun onStart() {
            syncStatus = "start"
            L.d(TAG, "onStart: $syncStatus")
        }

        override fun onPause() {
            syncStatus = "pause"
            L.d(TAG, "onPause: $syncStatus")
        }

        override fun uploading(recordFile: RecordFile, progress: Int) {
            // Only the first uploading call after a state other than "ing" sends a list update,
            // and it is computed before the state changes. After onStart the state is "start", so
            // it reports SYNC_ING with business type 1. After a finished run it is "unStart",
            // which reports SYNC_SUCCESS.
            if(syncStatus != "ing") {
                resultCallback.onFileListUpdate(checkSyncDownloadResult(BusinessTypeEnum.BUSINESS_TYPE_UPLOADING.value))
            }

            syncStatus = "ing"
            L.d(TAG, "uploading: $syncStatus")

            recordFile.recordId?.let {
                syncRecordList.add(it)
            }

            // Per-record updates go out only at the 0 and 100 progress marks, not for every tick.
            if(progress == 0 || progress == 100) {
                L.d(TAG, "step3UploadRecords uploading: recordId=${recordFile.recordId}, name=${recordFile.name}, progress=$progress")
                resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
            }
        }

        override fun uploadError(recordFile: RecordFile, errorCode: String, errorMsg: String) {
            // A single failed file keeps the run in progress; only onError moves the state to
            // "error".
            syncStatus = "ing"
            L.d(TAG, "uploadError: $syncStatus")
            resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
        }

        override fun uploadSuccess(recordFile: RecordFile) {
            syncStatus = "ing"
            L.d(TAG, "uploadSuccess: $syncStatus")
            resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
        }

        override fun onFinish(succeedRecords: MutableList<RecordFile>, failedRecords: MutableList<RecordFile>) {
            syncStatus = "finish"
            L.d(TAG, "onFinish: $syncStatus")
            L.d(TAG,"step3UploadRecords onFinish: " +
                "succeedCount=${succeedRecords.size}, " +
                "failedCount=${failedRecords.size}, " +
                "succeedRecordIds=[${succeedRecords.joinToString(",") { rf -> rf.recordId ?: "" }}], " +
                "failedRecordIds=[${failedRecords.joinToString(",") { rf -> rf.recordId ?: "" }}], " +
                "syncRecordList(size=${syncRecordList.size})=[${syncRecordList.joinToString(",")}]")

            // Reported while the state is "finish", which maps to SYNC_SUCCESS. The id set is then
            // cleared and the state reset, so the next run sends its first uploading update again.
            resultCallback.onFileListUpdate(checkSyncDownloadResult(BusinessTypeEnum.BUSINESS_TYPE_UPLOADING.value))
            syncRecordList.clear()
            syncStatus = "unStart"
        }

        override fun onError(errorCode: Int?, errorMsg: String) {
            syncStatus = "error"
            syncErrorCode = errorCode
            // Unlike onFinish, the state stays "error", so later status checks keep reporting
            // SYNC_FAILED with this code until a new upload event changes it.
            resultCallback.onFileListUpdate(checkSyncDownloadResult(BusinessTypeEnum.BUSINESS_TYPE_UPLOADING.value))
            syncRecordList.clear()
        }

    }

    /**
     * Download events feed only per-record partial updates; they never send a list status update.
     */
    private val downloadListener = object : DownloadListener {
        override fun onStart() {
            downStatus = "start"
        }

        override fun onPause() {
            downStatus = "pause"
        }

        override fun downloadError(
            recordFile: RecordFile,
            errorCode: String,
            errorMsg: String
        ) {
            downStatus = "ing"
            resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
        }

        override fun downloadErrorBatch(
            recordFileList: MutableList<RecordFile>,
            errorCode: Int,
            errorMsg: String
        ) {
            resultCallback.onPartialFileUpdate(mapUpdateInfos(recordFileList))
        }

        override fun downloadSuccess(recordFile: RecordFile) {
            downStatus = "ing"
            resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
        }

        override fun downloading(
            recordFile: RecordFile,
            downloadBytes: Long,
            totalBytes: Long,
            progress: Int
        ) {
            downStatus = "ing"
            if(progress == 0 || progress == 100) {
                resultCallback.onPartialFileUpdate(mapUpdateInfo(recordFile))
            }
        }

        override fun onFinish(
            succeedRecords: MutableList<RecordFile>,
            failedRecords: MutableList<RecordFile>
        ) {
            downStatus = "finish"
            // Succeeded and failed records are merged into one partial update, succeeded ones
            // first.
            val list = ArrayList<RecordFile>()
            list.addAll(succeedRecords)
            list.addAll(failedRecords)
            resultCallback.onPartialFileUpdate(mapUpdateInfos(list))
        }

    }

    @JvmField
    val syncObserver = SyncObserver(downloadListener, uploadListener)

    /**
     * Example: with syncStatus "error" and syncErrorCode 5 the result is SYNC_FAILED with
     * errorCode 5. If the switch is then found disabled, status becomes SYNC_UN_ABLE, but
     * errorCode stays 5.
     */
    fun checkSyncDownloadResult(syncBusinessType: Int = 0): FileListUpdateStatus {
        val fileListUpdateStatus = FileListUpdateStatus()

        var errorCode: Int? = 0
        var status: FileListUpdateStatusEnum

        if((TextUtils.equals(syncStatus, "finish") || TextUtils.equals(syncStatus, "unStart"))) {
            status = FileListUpdateStatusEnum.SYNC_SUCCESS
        } else if (TextUtils.equals(syncStatus, "error")) {
            status = FileListUpdateStatusEnum.SYNC_FAILED
            errorCode = syncErrorCode ?: 0
        } else {
            status = FileListUpdateStatusEnum.SYNC_ING
        }

        fileListUpdateStatus.status = status.value

        val cloudSyncSwitchService = MicroContext.findServiceByInterface<AbsCloudSyncSwitchService>(
            AbsCloudSyncSwitchService::class.java.name
        )

        // Without the service, a switch state or an enabled switch, cloud sync counts as unavailable
        val param: CloudSyncSwitchParam? = cloudSyncSwitchService?.getSwitchState()?.first
        // This check runs after the sync state mapping, so a missing service or a disabled switch
        // overrides every other status.
        if(param == null || !param.enabled) {
            fileListUpdateStatus.status = FileListUpdateStatusEnum.SYNC_UN_ABLE.value
        }

        fileListUpdateStatus.syncBusinessType = syncBusinessType

        // The !! cannot throw, because errorCode is only ever set to 0 or to syncErrorCode ?: 0.
        fileListUpdateStatus.errorCode = errorCode!!
        return fileListUpdateStatus
    }

    // An "add" touching records that are still uploading skips the end block
    fun checkNeedSendOperateEvent(
        operate: String,
        recordUpdateInfos: MutableList<RecordUpdateInfo>,
        checkEndBlock: () -> Unit
    ) {
        // Only "add" is filtered. The set holds ids from uploading callbacks since the last
        // onFinish or onError.
        if (TextUtils.equals("add", operate)) {
            if (!syncRecordList.isNullOrEmpty()) {
                for (info in recordUpdateInfos) {
                    // Stops at the first info whose recordId is in the set, and checkEndBlock is
                    // not called.
                    if (syncRecordList.contains(info.recordId)) {
                        return
                    }
                }
            }
            checkEndBlock()
        } else {
            checkEndBlock()
        }
    }

    /**
     * Wraps one record in a single-item update list.
     */
    private fun mapUpdateInfo(recordFile: RecordFile): PartUpdateRecordList {
        val list = PartUpdateRecordList()
        val updateList = arrayListOf<RecordUpdateItem>()
        updateList.add(mapRecordUpdateItem(recordFile))
        list.updateList = updateList
        return list
    }

    private fun mapUpdateInfos(recordFiles: MutableList<RecordFile>?): PartUpdateRecordList {
        val list = PartUpdateRecordList()
        val updateList = arrayListOf<RecordUpdateItem>()
        list.updateList = updateList
        // A null input still yields a non-null, empty updateList.
        if(recordFiles == null) {
            return list
        }

        for (file in recordFiles) {
            updateList.add(
                mapRecordUpdateItem(file)
            )
        }

        return list
    }

    private fun mapRecordUpdateItem(recordFile: RecordFile): RecordUpdateItem {
        val item = RecordUpdateItem()
        // Requires non-null recordId and name; otherwise !! throws out of the listener callback
        // that called this.
        item.recordId = recordFile.recordId!!
        item.name = recordFile.name!!
        item.cloudSyncStatus = recordFile.getCloudSyncStatus()
        item.transferStatus = recordFile.getTransferStateByAttr()
        item.summaryStatus = recordFile.getSummaryStateByAttr()
        item.translateStatus = recordFile.getTranslateStateByAttr()
        item.noteFileConvertState = recordFile.getNoteOfflineConvertState()
        item.transcriptionStatus = recordFile.getTranscriptionStatusByAttr()
        return item
    }

    /**
     * Implemented by the owner: onFileListUpdate receives overall sync status, and
     * onPartialFileUpdate receives changed records.
     */
    interface MergeResultCallback {
        fun onFileListUpdate(status: FileListUpdateStatus)
        fun onPartialFileUpdate(response: PartUpdateRecordList)
    }
}
