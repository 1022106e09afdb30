/*
 * Bridges local RecordFile entities and the cloud record API. Each cloud call is wrapped in a
 * callbackFlow that emits exactly one result from the listener callback and then closes. Batch
 * uploads are serialized by a mutex and sent in chunks of ten, and each chunk's outcome is written
 * back to the database through the AttributeBitmap sync bits. The conversion methods map cloud
 * records and details onto RecordFile fields, converting duration between cloud seconds and local
 * milliseconds. They also set the transcription, translation, summary and sync states in
 * extAttribute.
 */
package com.calverex.smart.ai.audio.sync.service

import android.util.Log
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.audio.sync.bean.CloudRecordFile
import com.calverex.smart.ai.audio.sync.bean.RecordDetailDataCloud
import com.calverex.smart.ai.audio.sync.bean.RecordSaveRequest
import com.calverex.smart.ai.audio.sync.business.AudioSyncBusiness
import com.calverex.smart.ai.audio.sync.currentGid
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.def.TaskProcessStatusDef
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * 录音数据云端同步服务实现
 * 
 * 提供云端API调用能力：
 * - 保存/删除云端录音
 * - 格式转换（RecordFile ↔ CloudRecordFile）
 * - 构造云端请求对象
 */
class RecordDataSyncImpl : RecordDataSyncService() {

    companion object {
        private const val TAG = "RecordDataSyncImpl"
    }

    /**
     * A single instance is shared by every cloud call in this class, including concurrent ones
     * from different coroutines.
     */
    private val audioSyncBusiness = AudioSyncBusiness()
    /**
     * Serializes uploadRecordsToCloud on this instance, so two overlapping calls upload one after
     * the other rather than interleaving their chunks.
     */
    private val uploadMutex = Mutex()

    /**
     * Emits one Boolean, true on API success and false on failure, and then completes, so callers
     * can take first() or collect once.
     */
    override fun buildAndSaveRecordDataByFileId(recordFile: RecordFile): Flow<Boolean> = callbackFlow {
        val recordSaveRequest = buildRecordSaveRequestFromFile(recordFile)

        audioSyncBusiness.saveRecordData(recordSaveRequest, object : Business.ResultListener<String> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                // trySend on the channel does not suspend inside the listener, and the close()
                // right after it ends the flow so the collector returns.
                trySend(true)
                close()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                // errorMsg comes from a nullable response, so the log may read "null".
                android.util.Log.e(TAG, "saveRecordData failed: ${bizResponse?.errorMsg}")
                trySend(false)
                close()
            }
        })

        // callbackFlow throws IllegalStateException if its block returns while the channel is
        // still open, so this suspends until a callback calls close() or the collector cancels.
        // The lambda here only logs.
        awaitClose {
            android.util.Log.d(TAG, "buildAndSaveRecordDataByFileId: flow cancelled or completed")
        }
    }

    /**
     * 从RecordFile构造RecordSaveRequest
     */
    private fun buildRecordSaveRequestFromFile(recordFile: RecordFile): RecordSaveRequest {
        // The ASR state stored in the local bitmap is copied into extraInfo as partTranscription,
        // which parseExtraInfo later reads back as asrState.
        val attributeBitmap = AttributeBitmap(recordFile.extAttribute)
        val asrState = attributeBitmap.getAsrState()

        // The keys written here are the same three that parseExtraInfo reads. cloudTranscription
        // is written as 1 or 0, and parseExtraInfo treats only 1 as true. A null transferType is
        // sent as 0.
        val extraInfoJson = JSONObject().apply {
            put("cloudTranscription", if (recordFile.cloudTranscription) 1 else 0)
            put("transferType", recordFile.transferType ?: 0)
            put("partTranscription", asrState)
        }.toString()

        // Missing fields get fixed fallbacks. A null or empty gid becomes currentGid. A null
        // deviceUniqueId becomes recordTime_deviceId, so recordTime 5000 with deviceId "d1" gives
        // "5000_d1". Duration is converted from milliseconds to whole seconds by integer division,
        // so 65999 ms becomes 65. userId is always sent empty and localRecordState always 0.
        return RecordSaveRequest(
            recordId = recordFile.recordId ?: "",
            ownerId = if (recordFile.gid.isNullOrEmpty()) currentGid.toString() else recordFile.gid ?: "",
            deviceId = recordFile.deviceId ?: "UNKNOWN",
            deviceUniqueId = recordFile.deviceUniqueId ?: "${recordFile.recordTime}_${recordFile.deviceId}",
            name = recordFile.name ?: "",
            userId = "",
            recordTime = recordFile.recordTime ?: 0L,
            duration = ((recordFile.duration ?: 0L) / 1000).toInt(),
            recordType = recordFile.recordType ?: 0,
            source = recordFile.source ?: -1,
            extraInfo = extraInfoJson,
            attribute = recordFile.extAttribute,
            origLang = recordFile.originalLanguage,
            targetLang = recordFile.targetLanguage,
            localRecordState = 0
        )
    }

    /**
     * 删除云端录音
     */
    override fun deleteCloudRecords(recordIdList: List<String>): Flow<Boolean> = callbackFlow {
        // An empty list counts as a successful delete, and no request is made.
        if (recordIdList.isEmpty()) {
            android.util.Log.w(TAG, "recordIdList is empty, skipping cloud delete")
            trySend(true)
            close()
            // Returning early is allowed because close() has already shut the channel, so
            // callbackFlow's check for an open channel passes without awaitClose.
            return@callbackFlow
        }

        audioSyncBusiness.deleteRecordData(recordIdList, object : Business.ResultListener<String> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                trySend(true)
                close()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                android.util.Log.e(TAG, "Cloud delete API call failed: ${bizResponse?.errorMsg}")
                trySend(false)
                close()
            }
        })

        awaitClose {
            android.util.Log.d(TAG, "deleteCloudRecords: flow cancelled or completed")
        }
    }

    /**
     * 批量上传录音记录
     */
    override suspend fun uploadRecordsToCloud(records: List<RecordFile>): Boolean {
        // An empty list returns true right away, without taking the lock.
        if (records.isEmpty()) return true

        // Any non-cancellation exception thrown while holding the lock, such as one from the DAO
        // update, turns the whole result into false. withLock releases the mutex on both paths.
        val allSuccess = try {
            uploadMutex.withLock {
                android.util.Log.i(TAG, "uploadRecordsToCloud: lock acquired, start uploading ${records.size} records")

                // Chunking 23 records by 10 gives chunks of 10, 10 and 3, which means three batch
                // requests.
                val batchSize = 10
                val chunks = records.chunked(batchSize)

                // map runs the chunks one after another, awaiting each flow's single result before
                // starting the next. A failed chunk does not stop later chunks from being sent.
                val results = chunks.map { chunk ->
                    val success = batchUploadRecords(chunk).first()
                    // Status is persisted per chunk, so chunks that finished before an exception
                    // keep their written state.
                    updateBatchUploadStatus(chunk, success)
                    success
                }

                // The result is true only if every chunk reported success. For example, results
                // [true, false, true] give false.
                results.all { it }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // reported as an ordinary failed upload.
            if (e is CancellationException) throw e
            android.util.Log.e(TAG, "uploadRecordsToCloud: failed - ${e.message}")
            false
        }
        // This log runs after withLock has returned, whether the result came from the block or
        // from the catch.
        android.util.Log.i(TAG, "uploadRecordsToCloud: lock released, result=$allSuccess")
        return allSuccess
    }

    /**
     * 根据批次上传结果更新录音上传状态
     */
    private suspend fun updateBatchUploadStatus(records: List<RecordFile>, success: Boolean) {
        // The batch API reports a single result, so every record in the chunk gets the same
        // up-sync state. The records are mutated in place and then saved with one DAO update.
        val recordDao = DaoFactory.getRecordDao()
        records.forEach { record ->
            val bitmap = AttributeBitmap(record.extAttribute)
            bitmap.setRecUpSyncState(if (success) {
                AttributeBitmap.CommonState.DEAL_SUCCEED.value
            } else {
                AttributeBitmap.CommonState.DEAL_FAILED.value
            })
            // The modified bitmap value must be copied back into the entity, otherwise
            // updateRecordFiles would persist the old attributes.
            record.extAttribute = bitmap.value
        }
        recordDao.updateRecordFiles(records)
        android.util.Log.d(TAG, "updateBatchUploadStatus: ${records.size} records updated to ${if (success) "SUCCEED" else "FAILED"}")
    }

    /**
     * 批量保存录音数据到云端
     */
    private fun batchUploadRecords(records: List<RecordFile>): Flow<Boolean> = callbackFlow {
        // Uses the same request builder as the single save, so batch uploads send identical fields
        // and fallbacks.
        val recordRequests = records.map { buildRecordSaveRequestFromFile(it) }

        audioSyncBusiness.batchSaveRecordData(recordRequests, object : Business.ResultListener<String> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                trySend(true)
                close()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: String?,
                apiName: String?
            ) {
                android.util.Log.e(TAG, "batchUploadRecords: failed - ${bizResponse?.errorMsg}")
                trySend(false)
                close()
            }
        })

        awaitClose {
            android.util.Log.d(TAG, "batchUploadRecords: flow closed")
        }
    }

    /**
     * CloudRecordFile → RecordFile 格式转换
     */
    override fun convertCloudRecordToLocal(cloudRecord: CloudRecordFile): RecordFile {
        // Cloud duration is in seconds and is stored as milliseconds, so 65 becomes 65000.
        // createAt and updateAt keep RecordFile's own defaults when the cloud value is null or not
        // positive. visit keeps its default, or 0 if that is null.
        val newRecord = RecordFile().apply {
            recordId = cloudRecord.recordId
            uid = getUserId()
            name = cloudRecord.name ?: ""
            recordTime = cloudRecord.recordTime ?: 0L
            duration = (cloudRecord.duration?.toLong() ?: 0L) * 1000
            recordType = cloudRecord.recordType ?: 0
            deviceId = cloudRecord.deviceId ?: ""
            createAt = cloudRecord.gmtCreate?.takeIf { it > 0L } ?: createAt
            updateAt = cloudRecord.gmtModified?.takeIf { it > 0L } ?: updateAt
            source = cloudRecord.source ?: 0
            visit = visit ?: 0
        }

        // Starting from 0 clears every other bit. The new record is marked as record uploaded,
        // record downloaded, audio uploaded, audio not yet downloaded, and from cloud.
        val attributeBitmap = AttributeBitmap(0L).apply {
            setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value)
            setRecDownSyncState(true)
            setAudioUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value)
            setAudioDownSyncState(AttributeBitmap.CommonState.UN_DEAL.value)
            
            // Transcription status codes go through convertTransfer, while translate and summary
            // codes go through convertTask. shareStatus is stored unconverted. A null status
            // leaves its bits at 0.
            cloudRecord.transcriptionStatus?.let { 
                setTranscriptionState(TaskProcessStatusDef.convertTransfer(it))
            }
            cloudRecord.translateStatus?.let { 
                setTranslateState(TaskProcessStatusDef.convertTask(it))
            }
            cloudRecord.summaryStatus?.let { 
                setSummaryState(TaskProcessStatusDef.convertTask(it))
            }
            cloudRecord.shareStatus?.let { 
                setShareState(it)
            }
            setFromCloud(true)
        }

        newRecord.extAttribute = attributeBitmap.value

        return newRecord
    }

    /**
     * 使用云端数据更新本地记录
     * 处理所有可变字段的更新
     */
    override fun updateLocalRecordWithCloudData(localRecord: RecordFile, cloudRecord: CloudRecordFile): RecordFile {
        // This is a timestamp comparison. A missing or non-positive cloud time, or a cloud time
        // older than the local one, skips the update. For example, cloud 2000 against local 3000
        // skips, while cloud 3000 against local 3000 applies, because equal times update.
        val cloudUpdateTime = cloudRecord.gmtModified ?: 0L
        val localUpdateTime = localRecord.updateAt ?: 0L

        if (cloudUpdateTime <= 0L || cloudUpdateTime < localUpdateTime) {
            android.util.Log.d(TAG, "updateLocalRecordWithCloudData: skip update. recordId=${cloudRecord.recordId}, cloudTime=$cloudUpdateTime, localTime=$localUpdateTime (local is newer or cloud time invalid)")
            return localRecord
        }

        // Only non-empty strings and positive numbers overwrite local values, but recordType and
        // source overwrite whenever they are non-null, including 0. Cloud duration in seconds is
        // stored as milliseconds.
        cloudRecord.name?.takeIf { it.isNotEmpty() }?.let { localRecord.name = it }
        cloudRecord.recordTime?.takeIf { it > 0L }?.let { localRecord.recordTime = it }
        cloudRecord.duration?.takeIf { it > 0 }?.let { localRecord.duration = it.toLong() * 1000 }
        cloudRecord.recordType?.let { localRecord.recordType = it }
        cloudRecord.deviceId?.takeIf { it.isNotEmpty() }?.let { localRecord.deviceId = it }
        cloudRecord.source?.let { localRecord.source = it }
        // Adopting the cloud time means a later call with the same cloud record passes the
        // equal-time check again.
        localRecord.updateAt = cloudUpdateTime
        
        // createAt is only filled in when the local value is missing or 0. An existing creation
        // time is kept.
        cloudRecord.gmtCreate?.takeIf { it > 0L }?.let { 
            if (localRecord.createAt == null || localRecord.createAt == 0L) {
                localRecord.createAt = it
            }
        }

        // The bitmap starts from the local value, so bits not set below are preserved. Unlike
        // convertCloudRecordToLocal, shareStatus and the up-sync states are not touched here.
        val attributeBitmap = AttributeBitmap(localRecord.extAttribute)
        
        cloudRecord.transcriptionStatus?.let { 
            attributeBitmap.setTranscriptionState(TaskProcessStatusDef.convertTransfer(it))
        }
        cloudRecord.translateStatus?.let { 
            attributeBitmap.setTranslateState(TaskProcessStatusDef.convertTask(it))
        }
        cloudRecord.summaryStatus?.let { 
            attributeBitmap.setSummaryState(TaskProcessStatusDef.convertTask(it))
        }
        attributeBitmap.setRecDownSyncState(true)
        localRecord.extAttribute = attributeBitmap.value

        return localRecord
    }

    /**
     * 获取云端录音列表
     */
    override fun getCloudRecordList(
        uid: String,
        ownerId: String?,
        deviceId: String?,
        recordType: List<Int>?,
        startTime: Long?,
        endTime: Long?,
        syncStatus: Int?
    ): Flow<Pair<ArrayList<CloudRecordFile>, Boolean>> = callbackFlow {
        // Emits a pair of the list and a success flag, so callers can tell an empty result from a
        // failure. A null list on success becomes an empty list with true, and any failure gives
        // an empty list with false.
        audioSyncBusiness.getCloudRecordList(
            uid = uid,
            ownerId = ownerId,
            deviceId = deviceId,
            recordType = recordType,
            startTime = startTime,
            endTime = endTime,
            syncStatus = syncStatus,
            listener = object : Business.ResultListener<ArrayList<CloudRecordFile>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CloudRecordFile>?,
                    apiName: String?
                ) {
                    val cloudRecordList = bizResult ?: arrayListOf()
                    android.util.Log.i(TAG, "getCloudRecordList: success, size=${cloudRecordList.size}")
                    trySend(Pair(cloudRecordList, true))
                    close()
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CloudRecordFile>?,
                    apiName: String?
                ) {
                    android.util.Log.e(TAG, "getCloudRecordList: failed - ${bizResponse?.errorMsg}")
                    trySend(Pair(arrayListOf(), false))
                    close()
                }
            }
        )

        awaitClose {
            android.util.Log.d(TAG, "getCloudRecordList: flow cancelled or completed")
        }
    }

    /**
     * Emits the detail on success and null on failure. A success with a null body also emits null,
     * so null alone does not prove the request failed.
     */
    override fun syncRecordDetailFromCloud(recordId: String): Flow<RecordDetailDataCloud?> = callbackFlow {
        audioSyncBusiness.getRecordDetail(recordId, object : Business.ResultListener<RecordDetailDataCloud> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: RecordDetailDataCloud?,
                apiName: String?
            ) {
                android.util.Log.d(TAG, "syncRecordDetail success: $recordId")
                trySend(bizResult)
                close()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: RecordDetailDataCloud?,
                apiName: String?
            ) {
                android.util.Log.e(TAG, "syncRecordDetail failed: ${bizResponse?.errorMsg}")
                trySend(null)
                close()
            }
        })

        awaitClose {
            android.util.Log.d(TAG, "syncRecordDetailFromCloud: flow cancelled or completed")
        }
    }

    /**
     * 解析 extraInfo JSON 字段，提取转写相关信息
     * 
     * 设计说明：
     * - extraInfo 是云端传来的 JSON 格式字符串，包含扩展信息
     * - 我们只提取需要的三个字段：转写方式、是否需要云端转写、转写进度
     */
    private fun parseExtraInfo(extraInfo: String?): Triple<Int?, Boolean?, Int?> {
        // Each key maps to null independently when it is absent. Any parse error, such as
        // malformed JSON or a non-integer value, returns all three as null. For example,
        // {"transferType":2,"cloudTranscription":0} yields (2, false, null).
        if (extraInfo.isNullOrEmpty()) {
            android.util.Log.d(TAG, "parseExtraInfo: extraInfo is null or empty")
            return Triple(null, null, null)
        }
        
        return try {
            val json = JSONObject(extraInfo)
            val transferType = if (json.has("transferType")) json.getInt("transferType") else null
            val cloudTranscription = if (json.has("cloudTranscription")) {
                val isNeedCloud = json.getInt("cloudTranscription")
                // 转换为Boolean：1表示需要云端转写，其他值表示不需要
                isNeedCloud == 1
            } else null
            val partTranscription = if (json.has("partTranscription")) json.getInt("partTranscription") else null
            
            android.util.Log.d(TAG, "parseExtraInfo: transferType=$transferType, cloudTranscription=$cloudTranscription, asrState=$partTranscription")
            Triple(transferType, cloudTranscription, partTranscription)
        } catch (e: Throwable) {
            android.util.Log.w(TAG, "parseExtraInfo failed: ${e.message}")
            Triple(null, null, null)
        }
    }

    /**
     * 从云端详情数据更新本地RecordFile对象
     * 
     * 设计说明：
     * - 直接更新并返回传入的RecordFile实例
     * - 优先使用云端数据，本地字段仅在云端值为空时保留
     * - 属性字段（extAttribute）使用AttributeBitmap封装处理
     */
    override fun createRecordFileFromCloudDetail(
        detailData: RecordDetailDataCloud,
        existingRecord: RecordFile
    ): RecordFile {
        // baseInfo is read without a null check, while fileInfo is nullable and its fields are
        // applied only when it is present.
        val baseInfo = detailData.baseInfo
        val fileInfo = detailData.fileInfo
        
        // 从extraInfo解析转写相关信息
        val (transferType, cloudTranscription, asrState) = parseExtraInfo(baseInfo.extraInfo)
        
        // 更新并返回传入的RecordFile实例
        existingRecord.recordId = baseInfo.recordId
        // An empty or null cloud uid falls back to the current user's uid, which may itself be
        // empty.
        existingRecord.uid = if (baseInfo.uid.isNullOrEmpty()) getUserId() else baseInfo.uid
        existingRecord.name = if (baseInfo.name.isNullOrEmpty()) existingRecord.name else baseInfo.name
        // A null cloud value keeps the local field. The same pattern, or an empty-string check for
        // text fields, applies to the assignments below.
        existingRecord.recordTime = baseInfo.recordTime ?: existingRecord.recordTime
        // 注意：云端返回的duration是秒，本地使用毫秒，需要转换
        existingRecord.duration = baseInfo.duration?.let { (it * 1000).toLong() } ?: existingRecord.duration
        existingRecord.recordType = baseInfo.recordType ?: existingRecord.recordType
        existingRecord.deviceId = if (baseInfo.deviceId.isNullOrEmpty()) existingRecord.deviceId else baseInfo.deviceId
        existingRecord.deviceUniqueId = if (baseInfo.deviceUniqueId.isNullOrEmpty()) existingRecord.deviceUniqueId else baseInfo.deviceUniqueId
        // gid对应ownerId
        existingRecord.gid = if (baseInfo.ownerId.isNullOrEmpty()) existingRecord.gid else baseInfo.ownerId
        existingRecord.source = baseInfo.source ?: existingRecord.source
        existingRecord.originalLanguage = if (baseInfo.origLang.isNullOrEmpty()) existingRecord.originalLanguage else baseInfo.origLang
        existingRecord.targetLanguage = if (baseInfo.targetLang.isNullOrEmpty()) existingRecord.targetLanguage else baseInfo.targetLang
        existingRecord.createAt = baseInfo.gmtCreate?.takeIf { it > 0L } ?: existingRecord.createAt
        existingRecord.updateAt = baseInfo.gmtModified?.takeIf { it > 0L } ?: existingRecord.updateAt

        // 从extraInfo解析的转写相关字段
        existingRecord.transferType = transferType ?: existingRecord.transferType ?: 1
        // The parsed extraInfo value wins, then the existing local value. For transferType on the
        // line above, 1 is used when neither side has one.
        existingRecord.cloudTranscription = cloudTranscription ?: existingRecord.cloudTranscription
        existingRecord.visit = existingRecord.visit ?: 0

        // 文件信息字段
        if (fileInfo != null) {
            // 云端 audioFormat 不为0时使用云端值
            val cloudAudioFormat = fileInfo.audioFormat
            // An audioFormat of 0 is treated as absent, and the local format is kept.
            if (cloudAudioFormat != 0) {
                existingRecord.audioFormat = cloudAudioFormat
            }
            existingRecord.amplitudes = if (fileInfo.amplitude.isNullOrEmpty()) existingRecord.amplitudes else fileInfo.amplitude
            existingRecord.storageKey = if (fileInfo.storageKey.isNullOrEmpty()) existingRecord.storageKey else fileInfo.storageKey
            // 仅在本地filePath为空时使用云端filePath
            if (!fileInfo.filePath.isNullOrEmpty() && existingRecord.filePath.isNullOrEmpty()) {
                // A non-empty local filePath is never replaced. The cloud path is used only when
                // the local one is null or empty.
                existingRecord.filePath = fileInfo.filePath
            }
        }

        // 云端状态字段使用AttributeBitmap处理
        val attrBitmap = AttributeBitmap(existingRecord.extAttribute)
        // This clears the record down-sync flag, unlike convertCloudRecordToLocal and
        // updateLocalRecordWithCloudData, which set it to true. It also marks the record as
        // uploaded.
        attrBitmap.setRecDownSyncState(false)
        attrBitmap.setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value)
        baseInfo.shareStatus?.let { attrBitmap.setShareState(it) }
        baseInfo.transcriptionStatus?.let {
            attrBitmap.setTranscriptionState(TaskProcessStatusDef.convertTransfer(it))
        }
        baseInfo.translateStatus?.let {
            attrBitmap.setTranslateState(TaskProcessStatusDef.convertTask(it))
        }
        baseInfo.summaryStatus?.let {
            attrBitmap.setSummaryState(TaskProcessStatusDef.convertTask(it))
        }
        // 从 extraInfo 中同步 asrState（分段转写进度）
        asrState?.let { attrBitmap.setAsrState(it) }
        // All bitmap changes take effect only through this write-back to extAttribute. The same
        // instance passed in is returned, already mutated.
        existingRecord.extAttribute = attrBitmap.value
        
        return existingRecord
    }

    /**
     * Returns an empty string when the plugin service, its user core manager or the current user
     * is null. Otherwise it returns the user's uid. getUserCoreManager is called up to three
     * times.
     */
    fun getUserId(): String {
        val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)
        return if (userService?.getUserCoreManager() != null && userService.getUserCoreManager().getUser() != null) {
            userService.getUserCoreManager().getUser()!!.uid
        } else {
            ""
        }
    }
}
