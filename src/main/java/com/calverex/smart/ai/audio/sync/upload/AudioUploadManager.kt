/*
 * Uploads the audio records that are waiting for upload as one batch and reports each step to the
 * registered UploadListeners. start() runs the batch in a coroutine: it loads the waiting records,
 * checks the network, fetches encryption keys, builds a map from record id to key, and submits one
 * AudioUploadTask per record that has a usable key. Task callbacks reload the record, add it to
 * the shared success or failure list, and call notifyFinish, which ends the batch once both lists
 * together hold every record. statusInfo moves from IDLE to WAITING to IN_PROGRESS, then to FINISH
 * or ERROR, and shutdown() puts it back to IDLE.
 */
package com.calverex.smart.ai.audio.sync.upload

import com.calverex.smart.ai.audio.sync.api.AudioSyncListener
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.AudioSyncGlobalErrorCode
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.audio.sync.encrypt.EncryptManager
import com.calverex.smart.ai.audio.sync.task.AudioTaskManager
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AudioUploadManager {

    private val TAG = "AudioUploadManager"

    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the scope or its sibling jobs,
     * so one failing callback does not stop the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A HashSet holds each listener once, so calling setListener twice with an equal listener
     * still notifies it only once per event.
     */
    private val uploadListeners: HashSet<UploadListener> by lazy { HashSet() }

    /**
     * Handle to the coroutine started by start(); the duplicate-start check reads it and
     * shutdown() cancels it.
     */
    private var startJob: Job? = null


    private var audioTaskManager: AudioTaskManager? = AudioTaskManager()

    /**
     * Public and mutable; the coroutine and the task callbacks write syncStatus, and other code
     * can read it to see where the current batch stands.
     */
    var statusInfo: SyncStatusInfo = SyncStatusInfo(SyncStatus.IDLE)

    fun setListener(listener: UploadListener) {
        uploadListeners.add(listener)
    }

    fun removeListener(listener: UploadListener) {
        uploadListeners.remove(listener)
    }

    /**
     * The monitor makes the status check and the startJob assignment one step, so two calls at the
     * same moment cannot both launch a batch.
     */
    @Synchronized
    fun start() {
        L.i(TAG, "start invoked,current status is ${statusInfo.syncStatus}")
        // Only IN_PROGRESS, WAITING or a still active start job block a new run, so FINISH, ERROR
        // and IDLE all allow start() to begin another batch.
        if (statusInfo.syncStatus == SyncStatus.IN_PROGRESS || statusInfo.syncStatus == SyncStatus.WAITING || startJob?.isActive == true) {
            L.w(TAG, "Audio uploading, ignore duplicate start")
            return
        }
        startJob = scope.launch {
            try {
                val records = arrayListOf<RecordFile>()
                records.addAll(RecordFileMonitor.getWaitingUploadRecords())
                // With nothing to upload the job ends here, with no listener call and no status
                // change.
                if (records.isEmpty()) {
                    return@launch
                }
                val successRecords = arrayListOf<RecordFile>()
                val failedRecords = arrayListOf<RecordFile>()
                // When offline, every record is marked DEAL_FAILED and reported as failed; no keys
                // are fetched and no task is submitted.
                if (!ThingNetworkUtils.isConnected()) {
                    batchNotify {
                        it.onError(
                            AudioSyncGlobalErrorCode.NETWORK_ERROR.code,
                            AudioSyncGlobalErrorCode.NETWORK_ERROR.msg
                        )
                    }
                    batchModifyErrorAndNotifyFinish(
                        records, successRecords, failedRecords
                    )
                    return@launch
                }

                // The status becomes WAITING only after the empty and offline cases are handled,
                // so those cases leave the previous status in place.
                reset()
                statusInfo.syncStatus = SyncStatus.WAITING
                // 1. 获取记录id列表
                var recordIdList = records.map { it.recordId.orEmpty() }
                // 2. 获取加密key
                val encryptKeys = EncryptManager.getEncryptKey(recordIdList)


                // A null or empty key list sends the whole batch to the else branch, and every
                // record fails there.
                if (!encryptKeys.isNullOrEmpty()) {
                    val encryptKeyMap = HashMap<String, EncryptKey>()
                    for (key in encryptKeys) {
                        val recordId = key.recordId

                        // 验证 recordId 是否为空
                        if (recordId.isNullOrEmpty()) {
                            L.e(TAG, "EncryptKey has empty recordId: $key")
                            continue
                        }

                        // 检测重复 recordId
                        if (encryptKeyMap.containsKey(recordId)) {
                            L.w(TAG, "Duplicate recordId in encryptKeys: $recordId")
                        }

                        // For a duplicate id the later key replaces the earlier one, so the last
                        // entry wins.
                        encryptKeyMap[recordId] = key
                    }

                    // 验证是否存在缺失的 encryptKey
                    val missingKeys = records.filter { record ->
                        val recordId = record.recordId
                        // Missing keys are only logged here; those records fail one by one in the
                        // loop below.
                        recordId.isNullOrEmpty() || !encryptKeyMap.containsKey(recordId)
                    }
                    if (missingKeys.isNotEmpty()) {
                        L.e(TAG, "Missing encryptKeys for recordIds: ${missingKeys.map { it.recordId }}")
                    }

                    // 更新状态并通知开始
                    statusInfo.syncStatus = SyncStatus.IN_PROGRESS
                    batchNotify { it.onStart() }

                    // Starts at the batch size and is decremented in onSuccess under the
                    // failedRecords lock. For example, with 3 records of which 2 succeed, the
                    // trace counter ends at 1.
                    var pendingCount = records.size.toLong()
                    // Set only when a task is submitted. Without it, a batch where every record
                    // failed key checks would never reach notifyFinish, because no task callback
                    // would fire.
                    var hasSubmitted = false
                    TraceUtil.setCounter(CounterTag.PENDING_UPLOAD_AUDIO_NUM.value, pendingCount)

                    // 提交上传任务
                    records.forEach { record ->
                        val recordId = record.recordId.orEmpty()
                        val encryptKey = encryptKeyMap[recordId]

                        // 验证 encryptKey 是否存在
                        if (encryptKey == null) {
                            L.e(TAG, "EncryptKey not found for recordId: $recordId")
                            // failedRecords is the single lock for both result lists, because task
                            // callbacks add to them from other coroutines.
                            synchronized(failedRecords) { failedRecords.add(record) }
                            batchNotify { it.uploadError(
                                record,
                                AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code.toString(),
                                "EncryptKey not found for recordId: $recordId"
                            ) }
                            // Skips to the next record, the same as continue in a plain loop.
                            return@forEach
                        }

                        // 验证 encryptKey 字段
                        if (encryptKey.encryKey.isNullOrEmpty() || encryptKey.ivNonce.isNullOrEmpty()) {
                            L.e(TAG, "EncryptKey or ivNonce is empty for recordId: $recordId")
                            synchronized(failedRecords) { failedRecords.add(record) }
                            batchNotify { it.uploadError(
                                record,
                                AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code.toString(),
                                "EncryptKey or ivNonce is empty"
                            ) }
                            return@forEach
                        }

                        L.d(TAG, "Creating AudioUploadTask for recordId: $recordId")

                        hasSubmitted = true
                        audioTaskManager?.submit(
                            AudioUploadTask(
                                record,
                                encryptKey,
                                object : AudioSyncListener {
                                    // The record is reloaded before listeners are told, so they
                                    // get the stored state with 0 percent progress.
                                    override fun onStart() {
                                        modifyFileAndNotify(record) { listener, latestRecord ->
                                            listener.uploading(latestRecord, 0)
                                        }
                                    }

                                    override fun onSuccess() {
                                        // The record is reloaded from the monitor; if that lookup
                                        // returns null, the record from this batch is used
                                        // instead.
                                        scope.launch {
                                            val latestRecord =
                                                RecordFileMonitor.getRecordFileByRecordId(
                                                    record.recordId.orEmpty()
                                                ) ?: record
                                            // Adding, notifying and the completion check happen
                                            // under one lock, so exactly one callback sees the
                                            // final count. For example, with 3 records, the third
                                            // callback to arrive sees 2 + 1 == 3 and fires
                                            // onFinish.
                                            synchronized(failedRecords) {
                                                successRecords.add(latestRecord)
                                                batchNotify {
                                                    it.uploadSuccess(latestRecord)
                                                }
                                                notifyFinish(
                                                    successRecords,
                                                    failedRecords,
                                                    records.size
                                                )
                                                pendingCount--
                                                TraceUtil.setCounter(CounterTag.PENDING_UPLOAD_AUDIO_NUM.value, pendingCount)
                                            }
                                        }
                                    }

                                    // Only progressPercent reaches listeners; the byte counts are
                                    // not used.
                                    override fun onProgress(
                                        downloadedBytes: Long,
                                        totalBytes: Long,
                                        progressPercent: Int
                                    ) {
                                        modifyFileAndNotify(record) { listener, latestRecord ->
                                            listener.uploading(latestRecord, progressPercent)
                                        }
                                    }

                                    // Mirrors onSuccess, except that the task's numeric error code
                                    // is passed to listeners as a string.
                                    override fun onError(errorCode: Int, errorMsg: String) {
                                        scope.launch {
                                            val latestRecord =
                                                RecordFileMonitor.getRecordFileByRecordId(
                                                    record.recordId.orEmpty()
                                                ) ?: record
                                            synchronized(failedRecords) {
                                                failedRecords.add(latestRecord)
                                                batchNotify {
                                                    it.uploadError(
                                                        latestRecord,
                                                        errorCode.toString(),
                                                        errorMsg
                                                    )
                                                }
                                                notifyFinish(
                                                    successRecords,
                                                    failedRecords,
                                                    records.size
                                                )
                                            }
                                        }
                                    }

                                }
                            )
                        )
                    }
                    if (!hasSubmitted) {
                        // This can only complete when every record is already in failedRecords.
                        // For example, with 2 records and no valid keys, 0 + 2 == 2 and onFinish
                        // fires.
                        notifyFinish(successRecords, failedRecords, records.size)
                    }

                } else {
                    batchNotify {
                        it.onError(
                            AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code,
                            AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.msg
                        )
                    }
                    // errorCode is set together with ERROR so readers of statusInfo can tell why
                    // the batch failed.
                    statusInfo.syncStatus = SyncStatus.ERROR
                    statusInfo.errorCode = AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code
                    batchModifyErrorAndNotifyFinish(records, successRecords, failedRecords)
                }
            } catch (e: Exception) {
                // Unless shutdown() cancelled the job, the run ends as ERROR and the listeners are
                // told, so a later start() is accepted.
                e.printStackTrace()
                L.e(TAG, "start error: ${e.message}")
                // This check covers the case where shutdown() cancels startJob while a suspending
                // call is in progress.
                if (e !is CancellationException) {
                    statusInfo.syncStatus = SyncStatus.ERROR
                    statusInfo.errorCode = AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code
                    batchNotify {
                        it.onError(
                            AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code,
                            AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.msg
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancels the start coroutine and all queued or running tasks, then sets IDLE so a new start()
     * is accepted. Coroutines launched from task callbacks are children of scope, not of startJob,
     * so this cancel does not reach them.
     */
    fun shutdown() {
        startJob?.cancel()
        startJob = null
        audioTaskManager?.cancelAll()
        reset()
    }

    /**
     * Listeners get onError before shutdown() resets the status to IDLE.
     */
    fun shutdownWithError(type: Int, msg: String) {
        batchNotify { it.onError(type, msg) }
        shutdown()
    }

    /**
     * Only syncStatus is cleared; errorCode keeps its last value.
     */
    private fun reset() {
        statusInfo.syncStatus = SyncStatus.IDLE
    }


    /**
     * Runs on scope, so the caller returns before listeners are notified, and each listener gets
     * the reloaded record.
     */
    private fun modifyFileAndNotify(
        recordFile: RecordFile,
        block: (UploadListener, RecordFile) -> Unit
    ) {
        scope.launch {
            val latestRecord = RecordFileMonitor.getRecordFileByRecordId(
                recordFile.recordId.orEmpty()
            ) ?: recordFile
            uploadListeners.forEach {
                block(it, latestRecord)
            }
        }
    }

    /**
     * Calls each listener on the caller's thread; it takes no lock.
     */
    private fun batchNotify(block: (UploadListener) -> Unit) {
        uploadListeners.forEach {
            block(it)
        }
    }

    /**
     * Marks every record DEAL_FAILED through the monitor, then adds the reloaded records to
     * failedRecords. A record the lookup cannot find is replaced by a RecordFile holding only its
     * id.
     */
    private fun batchModifyErrorAndNotifyFinish(
        records: List<RecordFile>,
        successRecords: ArrayList<RecordFile>,
        failedRecords: ArrayList<RecordFile>
    ) {
        scope.launch {
            records.forEach { record ->
                updateDbAndNotify(
                    record.recordId.orEmpty(),
                    AttributeBitmap.CommonState.DEAL_FAILED.value
                )
            }
            failedRecords.addAll(records.map {
                RecordFileMonitor.getRecordFileByRecordId(it.recordId.orEmpty())
                    ?: RecordFile(recordId = it.recordId.orEmpty())
            })
            // The total is failedRecords.size, and both callers pass an empty successRecords, so
            // the check always passes. For example, 4 records give 0 + 4 == 4.
            notifyFinish(successRecords, failedRecords, failedRecords.size)
        }
    }

    /**
     * Only the upload state is passed; the other three fields are passed as null.
     */
    private suspend fun updateDbAndNotify(recordId: String, uploadStatus: Int) {
        RecordFileMonitor.notifyDbChanged(
            recordId,
            uploadStatus, null, null, null
        )
    }


    private fun notifyFinish(
        successRecords: ArrayList<RecordFile>,
        failedRecords: ArrayList<RecordFile>,
        totalSize: Int
    ) {
        // Fires only on exact equality, once the number of finished records equals the batch size;
        // earlier callbacks just add their record and return.
        if (successRecords.size + failedRecords.size == totalSize) {
            statusInfo.syncStatus = SyncStatus.FINISH
            batchNotify {
                it.onFinish(
                    successRecords, failedRecords
                )
            }
            // The totals are passed on to the cloud sync manager only if the event service is
            // registered; otherwise this call is skipped.
            serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onCloudSyncInfo(totalSize,
                successRecords.size, failedRecords.size)

            L.i(TAG,"success count: ${successRecords?.size} "+"failed count: ${failedRecords?.size}"+"  total: ${totalSize}")
        }
    }
}
