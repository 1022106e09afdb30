/*
 * Reconciles the locally stored record list with the cloud record list for the current user and
 * group. It inserts, updates and deletes local rows to match the cloud, and queues local-only
 * records for upload. performFullSync wraps one pass in a Flow that emits a single SyncResult and
 * closes; a volatile flag plus a mutex keep passes from overlapping. A pass reads local
 * attributes, collects the cloud list, builds the upload set first, then runs download, update and
 * delete in that order, and the delete step spares anything in the upload set. Every pass ends by
 * stamping the cloud sync time and possibly starting audio upload, and findAndUploadRecords reuses
 * the same upload filter without any cloud comparison.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.audio.sync.bean.CloudRecordFile
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.entity.RecordFileAttribute
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.SyncStateManager
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.manager.bean.SyncResult
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 录音数据同步管理器
 *
 * 核心同步流程：
 * 1. 获取本地记录属性列表（RecordFileAttribute）
 * 2. 获取云端记录列表（CloudRecordFile）
 * 3. 对比本地与云端，判断需增/删/改的记录
 * 4. 根据对比结果执行本地数据库操作
 *
 * 同步结果通过 SyncResult 返回：
 * - SUCCESS: 同步成功
 * - FAIL: 同步失败
 * - SYNCING: 正在同步中，跳过
 */
object RecordSyncManager {

    /**
     * Used as the tag for every Logger call in this object.
     */
    const val TAG = "RecordSyncManager"
    /**
     * Resolved once, when the object is first loaded; cloud fetching, record conversion, merging
     * and upload all go through this one instance.
     */
    private val recordDataSyncService =
        MicroContext.findServiceByInterface<RecordDataSyncService>(RecordDataSyncService::class.java.name)
    /**
     * SupervisorJob keeps one failing child, such as a background upload, from cancelling the
     * scope and every later pass launched in it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Serializes the body of performFullSyncInternal so at most one pass touches the database at a
     * time.
     */
    private val syncMutex = Mutex()

    /**
     * Volatile so the unlocked check in performFullSyncInternal sees the value written by
     * whichever IO thread ran the last pass.
     */
    @Volatile
    private var isSyncing = false

    init {
        // Runs on first access to the object, after the property initializers above, including the
        // service lookup.
        Logger.i(TAG, "RecordSyncManager initialized")
    }

    /**
     * 初始化管理器
     *
     * 不主动触发同步，只输出日志
     */
    fun initialize() {
        // Only logs; a pass starts only when performFullSync is collected, but calling this forces
        // the object and its service lookup to be created.
        Logger.i(TAG, "initialize: start initial sync")
    }

    /**
     * 执行全量数据同步
     *
     * 在 ioScope 中执行一次同步，将结果发送到返回的 Flow 后关闭该 Flow；
     * Flow 被取消时同步任务也会被取消。
     *
     * @return SyncResult 同步结果
     *         - SUCCESS: 同步成功
     *         - FAIL: 同步失败
     *         - SYNCING: 正在同步中，跳过
     */
    fun performFullSync(): Flow<SyncResult> = callbackFlow {
        // Launched in ioScope rather than the flow's own scope, so the pass runs on Dispatchers.IO
        // and is tied to the collector only through the cancel in awaitClose.
        val job = ioScope.launch {
            val result = performFullSyncInternal()
            // 通过 Flow 发送结果
            trySend(result)
            // 发送完结果后关闭 Flow
            close()
        }
        // callbackFlow requires awaitClose, which keeps the channel open until close() above or
        // until the collector cancels; in the cancel case the pass job is cancelled too.
        awaitClose {
            job.cancel()
        }
    }

    /**
     * 执行全量数据同步的内部实现
     *
     * 使用 syncMutex.withLock 确保同一时刻只有一个同步操作
     *
     * @return SyncResult 同步结果
     */
    private suspend fun performFullSyncInternal(): SyncResult {
        // 检查是否正在同步中（在锁外快速判断）
        if (isSyncing) {
            // A caller arriving while a pass runs gets SYNCING at once instead of queueing on the
            // mutex; two callers passing this check together still run one after the other through
            // the lock.
            Logger.w(TAG, "performFullSyncInternal: sync already in progress, skip")
            return SyncResult.SYNCING
        }

        // 使用 Mutex 确保同时只有一个同步任务执行
        return syncMutex.withLock {
            // Set only after the lock is taken, so the fast-path check above reflects a pass that
            // is actually running.
            isSyncing = true
            Logger.i(TAG, "performFullSyncInternal: start sync")

            try {
                // Local read errors yield an empty list instead of throwing; the pass then treats
                // every cloud record as a download.
                val localAttributeList = getLocalRecordAttributesSync()
                // Throws when the cloud flow reports failure; the catch below turns that into FAIL
                // before any local insert, update or delete happens.
                val cloudRecordList = getCloudRecordListSync()

                // Logs the whole cloud list, not just its size.
                Logger.d(TAG, "getCloudRecordListSync: $cloudRecordList")

                // False when any of the download, update or delete steps failed; the background
                // upload never affects this value.
                val syncResult = compareAndSyncRecordsSync(localAttributeList, cloudRecordList)
                Logger.i(TAG, "performFullSyncInternal: sync syncResult ：$syncResult")

                if (syncResult) {
                    SyncResult.SUCCESS
                } else {
                    SyncResult.FAIL
                }
            } catch (e: Exception) {
                // CancellationException is an Exception too, so a cancelled collector also lands
                // here and maps to FAIL.
                Logger.e(TAG, "performFullSyncInternal: sync failed - ", e)
                SyncResult.FAIL
            } finally {
                // 更新云同步状态（无论同步结果如何，都更新时间戳）
                CloudSyncStateHolder.updateCloudSyncTimeAfterFullSync()

                // 条件满足时自动触发音频上传
                triggerAudioUploadIfAllowed()

                // Cleared last, after the timestamp update and upload trigger, while the mutex is
                // still held, so a new pass cannot begin before both have returned.
                isSyncing = false
                Logger.i(TAG, "performFullSyncInternal: sync finished")
            }
        }
    }
    /**音频上传*/
    fun triggerAudioUploadIfAllowed() {
        // The decision rests entirely on SyncStateManager; the audio service is looked up on each
        // call, and this runs both at the end of every pass and after findAndUploadRecords.
        if (SyncStateManager.canUpload()) {
            Logger.i(TAG, "triggerAudioUploadIfAllowed: trigger audio upload")
            MicroContext.findServiceByInterface<AbsAudioSyncService>(AbsAudioSyncService::class.java.name)
                .startUploadAudioAutomatically()
        } else {
            Logger.i(TAG, "triggerAudioUploadIfAllowed: skip audio upload - conditions not met")
        }
    }

    // ==================== getLocalRecordList ====================

    /**
     * 同步获取本地记录列表
     *
     * @return List<RecordFile> 本地记录列表，失败时返回空列表
     */
    private fun getLocalRecordListSync(): List<RecordFile> {
        // Any exception from the DAO is logged and replaced by an empty list.
        return runCatching {
            val dao = getCurrentUidDao()
            val recordList = dao.queryAllRecordFiles()
            Logger.i(TAG, "get local records success, size: ${recordList.size}")
            recordList
        }.onFailure { e ->
            Logger.e(TAG, "get local records failed: ${e.message}")
        }.getOrDefault(emptyList())
    }

    /**
     * 同步获取本地记录属性列表
     *
     * @return List<RecordFileAttribute> 本地记录属性列表，失败时返回空列表
     */
    private fun getLocalRecordAttributesSync(): List<RecordFileAttribute> {
        // A failed query and a table with no rows both come back as an empty list, so callers
        // cannot tell them apart.
        return runCatching {
            val dao = getCurrentUidDao()
            val attributeList = dao.queryAllRecordAttributes()
            Logger.i(TAG, "get local record attributes success, size: ${attributeList.size}")
            attributeList
        }.onFailure { e ->
            Logger.e(TAG, "get local record attributes failed: ${e.message}")
        }.getOrDefault(emptyList())
    }

    // ==================== getCloudRecordList ====================

    /**
     * 获取云端记录列表
     *
     * 收集云端记录流，保留最后一次成功发射的列表
     *
     * @return ArrayList<CloudRecordFile> 云端记录列表
     * @throws IllegalStateException 当云端数据获取失败时抛出异常
     */
    private suspend fun getCloudRecordListSync(): ArrayList<CloudRecordFile> {
        // Falls back to 0 when the relation service is missing, and that 0 is sent to the cloud
        // query as a string.
        val gid = getCurrentGid()

        // Stays empty if the cloud flow completes without emitting, which makes the cloud look
        // empty to the comparison.
        var result: ArrayList<CloudRecordFile> = arrayListOf()

        // collect suspends until the service's flow completes; each successful emission replaces
        // result, so emissions (A, true) then (B, true) leave B.
        recordDataSyncService
            .getCloudRecordList(EarphoneUtils.getUserId(), gid.toString())
            .collect { (list, isSuccess) ->
                if (isSuccess) {
                    result = list
                } else {
                    // error throws IllegalStateException, which ends the collect and propagates up
                    // to the catch in performFullSyncInternal.
                    error("getCloudRecordListSync error")
                }
            }
        return result
    }

    // ==================== compareAndSyncRecords ====================

    /**
     * 同步对比本地和云端记录列表并执行同步操作
     *
     * 同步操作：
     * 1. 记录增：在 ioScope 中异步上传需要上传的记录（不计入结果）
     * 2. 记录增：downloadRecordsToLocalSync - 下载需要下载的记录
     * 3. 记录改：updateLocalRecordsSync - 更新本地记录
     * 4. 记录删：deleteLocalRecordsSync - 删除本地记录（最后执行）
     *
     * 列表为空的步骤直接视为成功；出现异常时返回 false
     *
     * @param localAttributeList 本地记录属性列表
     * @param cloudRecordList 云端记录列表
     * @return Boolean 是否同步成功
     */
    private fun compareAndSyncRecordsSync(
        localAttributeList: List<RecordFileAttribute>,
        cloudRecordList: ArrayList<CloudRecordFile>
    ): Boolean {
        // Any exception, including those from the find helpers, makes the whole comparison return
        // false.
        return runCatching {
            val dao = getCurrentUidDao()
            // 1. 记录增：异步上传
            val recordsToUpload = findNeedUploadRecordsSync(localAttributeList, cloudRecordList, dao)
            // Fire-and-forget: launched even for an empty list, never awaited, and may still be
            // running after the pass releases the mutex.
            ioScope.launch {
                recordDataSyncService.uploadRecordsToCloud(recordsToUpload)
            }
            // 2. 同步操作1：记录增，执行下载（过滤空列表）
            val recordsToDownload = findNeedDownloadRecordsSync(localAttributeList, cloudRecordList)
                .takeIf { it.isNotEmpty() }
            // takeIf turns an empty list into null, so the step counts as success without touching
            // the database.
            val downloadResult = if (recordsToDownload != null) {
                downloadRecordsToLocalSync(recordsToDownload)
            } else {
                true
            }

            // 3. 同步操作2：记录改，执行更新（过滤空列表）
            val updateRecords = findNeedUpdateRecordsSync(localAttributeList, cloudRecordList, dao)
                .takeIf { it.isNotEmpty() }
            // Each step runs whatever the earlier ones returned; the three results are combined
            // only at the end.
            val updateResult = if (updateRecords != null) {
                updateLocalRecordsSync(updateRecords)
            } else {
                true
            }

            // 4. 同步操作3：记录删，执行删除（最后执行，过滤空列表）
            val recordsToDelete = findNeedDeleteRecordsSync(localAttributeList, cloudRecordList, recordsToUpload)
                .takeIf { it.isNotEmpty() }
            // Runs last and receives recordsToUpload, so records queued for upload above are kept
            // even though the cloud does not list them.
            val deleteResult = if (recordsToDelete != null) {
                deleteLocalRecordsSync(recordsToDelete)
            } else {
                true
            }

            // 全部成功才为成功
            listOf(downloadResult, updateResult, deleteResult).all { it }
        }.getOrDefault(false)
    }

    // ==================== findNeedUploadRecords ====================

    /**
     * 公共方法：查找需要上传的本地记录（不执行上传）
     *
     * 查找条件（全部满足）：
     * 1. recordId 不为空
     * 2. 本地未从云端同步下来（!isFromCloud）
     * 3. 记录未上传完成（recUpSyncState != DEAL_SUCCEED）
     * 4. 不是录音中的文件（fileId != RecordExecutorManager.fileId）
     * 5. 离线转写已结束（isNoteOfflineConvertEnd）
     * 6. 不在 excludeCloudRecordIds 中
     *
     * @param excludeCloudRecordIds 排除的 recordId 集合
     * @return List<RecordFile> 需要上传的记录列表
     */
    fun findNeedUploadRecords(excludeCloudRecordIds: Set<String>? = null): List<RecordFile> {
        // Reads the database itself instead of taking a list, so it can be called outside a sync
        // pass.
        val dao = getCurrentUidDao()

        // Read once per call; the record whose fileId matches the one being recorded is skipped.
        val currentRecordingFileId = RecordExecutorManager.fileId
        Logger.d(TAG, "findNeedUploadRecords: filter out record that is currently recording, fileId=$currentRecordingFileId")
        // One parser is reused for all rows via setValue; filter visits rows one at a time, so
        // each read sees only the current row's bits.
        val attributeParser = AttributeBitmap(0L)

        // 获取本地记录属性
        val localAttributeList = dao.queryAllRecordAttributes()

        // 查找需要上传的 fileId 列表
        // 按条件过滤：
        // 1. 本地未从云端同步（!isFromCloud）
        // 2. 记录未上传完成（recUpSyncState != DEAL_SUCCEED）
        // 3. 不是正在录音的文件
        // 4. 离线转写已结束（isNoteOfflineConvertEnd）
        // 5. 不在排除集合中
        val needUploadFileIds = localAttributeList
            .filter { attribute ->
                // recordId 为空的记录跳过
                if (attribute.recordId.isEmpty()) return@filter false
                attributeParser.setValue(attribute.extAttribute)
                // Upload eligibility tests recUpSyncState, whereas the delete check tests
                // audioUpSyncState.
                val audioIsOk = attributeParser.recUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value
                val isFromCloud = attributeParser.isFromCloud
                val isNoteOfflineConvertEnd = attributeParser.isNoteOfflineConvertEnd
                val needUpload = !isFromCloud && !audioIsOk &&
                        attribute.fileId != currentRecordingFileId &&
                        isNoteOfflineConvertEnd
                // Null means no exclusion; with {"r1"}, record r1 is dropped even if every other
                // condition holds.
                if (excludeCloudRecordIds != null) {
                    needUpload && !excludeCloudRecordIds.contains(attribute.recordId)
                } else {
                    needUpload
                }
            }
            .map { it.fileId }

        // 批量查询需要上传的 RecordFile（只查询一次缩小范围）
        if (needUploadFileIds.isEmpty()) return emptyList()
        // Loads full RecordFile rows in one query, only for the fileIds chosen above.
        return dao.getRecordFilesByIds(needUploadFileIds)
    }

    /**
     * 查找需要上传的本地记录
     *
     * 条件与 findNeedUploadRecords 相同，另外排除云端已有的 recordId
     *
     * @param localAttributeList 本地记录属性列表
     * @param cloudRecordList 云端记录列表
     * @param dao 记录数据库访问对象
     * @return List<RecordFile> 需要上传的记录列表
     */
    private fun findNeedUploadRecordsSync(
        localAttributeList: List<RecordFileAttribute>,
        cloudRecordList: ArrayList<CloudRecordFile>,
        dao: RecordDao
    ): List<RecordFile> {
        // A set gives constant-time lookups inside the filter.
        val cloudRecordIds = cloudRecordList.map { it.recordId }.toSet()

        // 按条件过滤：
        // 1. 本地未从云端同步（!isFromCloud）
        // 2. 记录未上传完成（recUpSyncState != DEAL_SUCCEED）
        // 3. 不是正在录音的文件
        // 4. 离线转写已结束（isNoteOfflineConvertEnd）
        // 5. 云端没有该 recordId
        val currentRecordingFileId = RecordExecutorManager.fileId
        Logger.d(TAG, "findNeedUploadRecordsSync: filter out record that is currently recording, fileId=$currentRecordingFileId")
        // Same shared-parser pattern as in findNeedUploadRecords.
        val attributeParser = AttributeBitmap(0L)
        val needUploadFileIds = localAttributeList
            .filter { attribute ->
                // recordId 为空的记录跳过
                if (attribute.recordId.isEmpty()) return@filter false
                attributeParser.setValue(attribute.extAttribute)
                val audioIsOk = attributeParser.recUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value
                val isFromCloud = attributeParser.isFromCloud
                val isNoteOfflineConvertEnd = attributeParser.isNoteOfflineConvertEnd
                // Example: r2, not from cloud, upload state not done, not recording, conversion
                // ended and absent from the cloud is uploaded; if the cloud has r2, it goes to the
                // update list instead.
                !isFromCloud && !audioIsOk &&
                        attribute.fileId != currentRecordingFileId &&
                        isNoteOfflineConvertEnd &&
                        !cloudRecordIds.contains(attribute.recordId)
            }
            .map { it.fileId }

        // 批量查询需要上传的 RecordFile（只查询一次缩小范围）
        if (needUploadFileIds.isEmpty()) return emptyList()
        return dao.getRecordFilesByIds(needUploadFileIds)
    }

    // ==================== findNeedDownloadRecords ====================

    /**
     * 查找需要下载的云端记录
     *
     * 条件：
     * - 本地无该 recordId
     *
     * @param localAttributeList 本地记录属性列表
     * @param cloudRecordList 云端记录列表
     * @return List<CloudRecordFile> 需要下载的云端记录列表
     */
    private fun findNeedDownloadRecordsSync(
        localAttributeList: List<RecordFileAttribute>,
        cloudRecordList: ArrayList<CloudRecordFile>
    ): ArrayList<CloudRecordFile> {
        // Blank local ids are dropped, so a cloud record with an empty recordId never matches and
        // is always downloaded.
        val localRecordIds = localAttributeList
            .map { it.recordId }
            .filter { it.isNotEmpty() }
            .toSet()
        // The cast holds because the standard filter builds its result in an ArrayList.
        return cloudRecordList.filter { cloudRecord ->
            !localRecordIds.contains(cloudRecord.recordId)
        } as ArrayList<CloudRecordFile>
    }

    // ==================== findNeedUpdateRecords ====================

    /**
     * 查找需要更新的本地记录
     *
     * 条件：
     * - 本地recordId有数据
     * - 云端也有
     *
     * @param localAttributeList 本地记录属性列表
     * @param cloudRecordList 云端记录列表
     * @param dao 记录数据库访问对象
     * @return List<Pair<RecordFile, CloudRecordFile>> 本地记录与对应云端记录的配对列表
     */
    private fun findNeedUpdateRecordsSync(
        localAttributeList: List<RecordFileAttribute>,
        cloudRecordList: ArrayList<CloudRecordFile>,
        dao: RecordDao
    ): List<Pair<RecordFile, CloudRecordFile>> {
        // associateBy keeps the last cloud record when several share a recordId.
        val cloudDataMap = cloudRecordList.associateBy { it.recordId }

        val localRecordIds = localAttributeList.map { it.recordId }.filter { it.isNotEmpty() }
        // 找出有数据并且和云端重叠的recordId
        val intersectionRecordIds = localRecordIds.filter { cloudDataMap.containsKey(it) }.distinct()
        if (intersectionRecordIds.isEmpty()) return emptyList()
        // 根据recordId查找RecordFile
        val list = dao.getRecordFilesByRecordIds(intersectionRecordIds)
        // Rows with a null recordId are dropped; several local rows sharing one recordId are each
        // paired with the same cloud record.
        return list.mapNotNull { localRecord ->
            val recordId = localRecord.recordId ?: return@mapNotNull null
            val cloudData = cloudDataMap[recordId]
            if (cloudData != null) {
                localRecord to cloudData
            } else {
                null
            }
        }
    }

    // ==================== findNeedDeleteRecords ====================

    /**
     * 查找需要删除的本地记录
     *
     * 删除条件（全部满足）：
     * 1. recordId 不为空
     * 2. 音频已上传到云端（audioUpSyncState == DEAL_SUCCEED）或来自云端（isFromCloud）
     * 3. 且 cloudRecordIds 中没有对应的 recordId（云端数据已被删除）
     * 4. 且 uploadedRecordIds 中没有对应的 recordId（不在本轮需要上传的记录中）
     *
     * @param localAttributeList 本地记录属性列表
     * @param cloudRecordList 云端记录列表
     * @param uploadedRecords 本轮需要上传的记录列表（用于排除这些记录）
     * @return List<Long> 需要删除的记录ID列表（fileId）
     */
    private fun findNeedDeleteRecordsSync(
        localAttributeList: List<RecordFileAttribute>,
        cloudRecordList: ArrayList<CloudRecordFile>,
        uploadedRecords: List<RecordFile>
    ): List<Long> {
        val cloudRecordIds = cloudRecordList.map { it.recordId }.toSet()
        // 从本轮需要上传的记录中提取 recordId，避免删除这些记录
        val uploadedRecordIds = uploadedRecords.mapNotNull { it.recordId }.toSet()
        val attributeParser = AttributeBitmap(0L)
        return localAttributeList
            .filter { attribute ->
                // recordId 为空的记录跳过
                if (attribute.recordId.isEmpty()) return@filter false
                attributeParser.setValue(attribute.extAttribute)
                // Example: r3 with audio uploaded, missing from the cloud and not in the upload
                // set has its fileId returned for deletion.
                val audioIsOk = attributeParser.audioUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value
                val isFromCloud = attributeParser.isFromCloud
                val needDelete = (audioIsOk || isFromCloud) &&
                        !cloudRecordIds.contains(attribute.recordId)
                // Local-only records that were never uploaded and did not come from the cloud are
                // always kept.
                if (needDelete) {
                    !uploadedRecordIds.contains(attribute.recordId)
                } else {
                    false
                }
            }
            .map { it.fileId }
    }

    // ==================== downloadRecordsToLocal ====================

    /**
     * 将云端记录转换后写入本地
     *
     * @param cloudRecordList 需要下载的云端记录列表
     * @return Boolean 是否全部写入成功
     */
    private fun downloadRecordsToLocalSync(cloudRecordList: ArrayList<CloudRecordFile>): Boolean {
        // Empty lists are already filtered by the caller; this guard covers direct calls.
        if (cloudRecordList.isEmpty()) return true

        return runCatching {
            val dao = getCurrentUidDao()

            // If any conversion throws, the insert below is never reached and the method returns
            // false with nothing written.
            val localRecordFiles = cloudRecordList.map { cloudRecordFile ->
                recordDataSyncService.convertCloudRecordToLocal(cloudRecordFile)
            }

            // All converted rows are written in a single batch call.
            dao.insertRecordFiles(localRecordFiles)
            Logger.i(TAG, "batch insert ${localRecordFiles.size} records success")
            true
        }.onFailure { e ->
            Logger.e(TAG, "batch insert failed: ${e.message}")
        }.getOrDefault(false)
    }

    // ==================== updateLocalRecords ====================

    /**
     * 更新本地记录
     *
     * @param updatePairs 本地记录与对应云端记录的配对列表
     * @return Boolean 是否全部更新成功
     */
    private fun updateLocalRecordsSync(
        updatePairs: List<Pair<RecordFile, CloudRecordFile>>
    ): Boolean {
        if (updatePairs.isEmpty()) return true

        return runCatching {
            val dao = getCurrentUidDao()

            // 将云端数据合并到本地记录
            val updatedRecordFiles = updatePairs.map { (localRecord, cloudRecordFile) ->
                recordDataSyncService.updateLocalRecordWithCloudData(localRecord, cloudRecordFile)
            }

            // Writes the merged rows in one batch; a throw here or in any merge returns false.
            dao.updateRecordFiles(updatedRecordFiles)
            Logger.i(TAG, "batch update ${updatedRecordFiles.size} records success")
            true
        }.onFailure { e ->
            Logger.e(TAG, "batch update failed: ${e.message}")
        }.getOrDefault(false)
    }

    // ==================== deleteLocalRecords ====================

    /**
     * 删除本地记录
     *
     * @param recordFiles 需要删除的记录 fileId 列表
     * @return Boolean 是否全部删除成功
     */
    private fun deleteLocalRecordsSync(recordFiles: List<Long>): Boolean {
        if (recordFiles.isEmpty()) return true

        return runCatching {
            val dao = getCurrentUidDao()
            // Removes every listed fileId in one call; an exception is logged and reported as
            // false.
            dao.forceRemoveRecordList(recordFiles)
            Logger.i(TAG, "batch delete ${recordFiles.size} records success")
            true
        }.onFailure { e ->
            Logger.e(TAG, "batch delete failed: ${e.message}")
        }.getOrDefault(false)
    }

    // ==================== 对外公开的触发方法 ====================

    /**
     * 查找并上传需要上传的记录，完成后检查是否触发音频上传
     *
     * @param excludeCloudRecordIds 需要排除的 recordId 集合
     */
    suspend fun findAndUploadRecords(excludeCloudRecordIds: Set<String>? = null) {
        // There is no cloud comparison here, so only excludeCloudRecordIds keeps records the cloud
        // already has from being sent again.
        val recordFiles = findNeedUploadRecords(excludeCloudRecordIds)

        // Only logs: the upload call and the audio trigger below still run with the empty list.
        if (recordFiles.isEmpty()) {
            Logger.w(TAG, "uploadRecordsAndTriggerAudioUpload: no records to upload")
        }

        // Runs in the caller's coroutine before the audio trigger, unlike the launched upload in a
        // sync pass.
        val uploadResult = recordDataSyncService.uploadRecordsToCloud(recordFiles)
        Logger.d(TAG, "uploadRecordsAndTriggerAudioUpload: result = $uploadResult")

        triggerAudioUploadIfAllowed()
    }

    private fun getCurrentUidDao(): RecordDao {
        // Fetched from DaoFactory on each call rather than cached, so every step uses whatever DAO
        // the factory returns at that moment.
        return DaoFactory.getRecordDao()
    }

    private fun getCurrentGid(): Long {
        val service =
            MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        // Safe-call handles a missing relation service; both a missing service and a null gid
        // yield 0.
        return service?.currentGid ?: 0L
    }
}
