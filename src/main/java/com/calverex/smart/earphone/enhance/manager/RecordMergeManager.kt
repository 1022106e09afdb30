/*
 * Merges several recordings into one new recording and publishes progress and errors through
 * shared volatile state that getMergeStatus reads and the registered listener is sent.
 * mergeRecordList acknowledges the SDK caller at once, cancels any earlier merge job and runs the
 * merge in a supervised IO coroutine scope. The numbered step functions cover these stages: query
 * the local DB, re-sync cloud-flagged records, check the network, upload pending records, find and
 * download missing audio, merge amplitudes, concatenate the MP3s, build the merged RecordFile and
 * report it to the backend. Each step reports failure through notifyError and returns null or
 * false so the sequence can stop there.
 */
package com.calverex.smart.earphone.enhance.manager

import android.content.Context
import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeDurationWeightedMerger
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent
import com.calverex.smart.earphone.enhance.api.enums.MergeError
import com.calverex.smart.earphone.enhance.api.listener.IMergeStatusListener
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.common.mp3.Mp3FrameHeaderParser
import com.calverex.smart.earphone.enhance.common.mp3.Mp3MergeHelper
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.currentGid
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

//合并录音文件
object RecordMergeManager {

    private const val TAG = "earphone_enhance_RecordMergeManager"

    // 状态变化监听器

    @Volatile
    private var mergeStatusListener: IMergeStatusListener? = null

    // 0：空闲，3：出错
    @Volatile
    internal var mergeStatus: Int = 0

    /**
     * These four fields and mergeStatus are written together only by updateMergeStateAndNotify and
     * read together by getMergeStatus.
     */
    @Volatile
    private var mergeSubStatus: Int? = null
    @Volatile
    private var mergeErrorCode: Int? = null
    @Volatile
    private var mergeProgress: Int? = null
    @Volatile
    private var mergeRecordId: String? = null

    /**
     * SupervisorJob keeps one failed or cancelled merge job from cancelling the scope, so later
     * merges can still be launched in it.
     */
    internal val mergeScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Holds the most recently launched merge so that a new merge request or a cancel can cancel it
     * first.
     */
    @Volatile
    internal var currentMergeJob: Job? = null

    internal val dbManger by lazy {
        RecordDbManger.getInstance(MicroContext.getApplication())
    }

    /**
     * May resolve to null; step3UploadRecords then reports UNKNOWN_ERROR instead of uploading.
     */
    internal val recordDataSyncService: RecordDataSyncService? by lazy {
        RecordSyncControl().recordDataSyncService
    }

    /**
     * May resolve to null; step5DownloadMissingFiles then reports UNKNOWN_ERROR.
     */
    private val audioSyncService: AbsAudioSyncService? by lazy {
        AudioSyncUtils().audioSyncService
    }

    /**
     * 设置合并录音状态监听器
     */
    fun setMergeStatusListener(listener: IMergeStatusListener?) {
        this.mergeStatusListener = listener
    }

    /**
     * 移除合并录音状态监听器
     */
    fun removeMergeStatusListener() {
        this.mergeStatusListener = null
    }

    /**
     * 获取当前合并录音状态
     */
    fun getMergeStatus(): MergeStatusEvent {
        return MergeStatusEvent(
            status = mergeStatus,
            subStatus = mergeSubStatus,
            errorCode = mergeErrorCode,
            progress = mergeProgress,
            recordId = mergeRecordId
        )
    }

    /**
     * 更新合并录音状态并通知监听器
     */
    internal fun updateMergeStateAndNotify(
        status: Int,
        subStatus: Int? = null,
        errorCode: Int? = null,
        progress: Int? = null,
        recordId: String? = null,
        viewProgress: Int? = null,
        currentRecordId: String? = null,
        uuid: String? = null
    ) {
        // Every call overwrites all five fields, so any argument left out clears the value stored
        // by the previous update.
        mergeStatus = status
        mergeSubStatus = subStatus
        mergeErrorCode = errorCode
        // A view progress takes precedence: with progress=40 and viewProgress=55 the stored
        // progress is 55.
        mergeProgress = viewProgress ?: progress
        // The first non-null of recordId, currentRecordId and uuid is kept.
        mergeRecordId = recordId ?: currentRecordId ?: uuid

        notifyMergeStatus()
    }

    /**
     * 通知合并录音状态变化
     */
    private fun notifyMergeStatus() {
        // The listener runs on the caller's thread, which for the merge steps is a thread of the
        // IO scope.
        mergeStatusListener?.onStatusUpdate(getMergeStatus())
    }

    /**
     * 合并录音文件
     * Thing SDK 调用入口：立即回调成功，随后在协程中执行合并流程（会取消上一次未完成的合并）。
     *
     * @param recordIds 需要合并的录音ID列表（顺序即合并顺序）
     * @param callback SDK回调，调用后立即回调成功
     */
    fun mergeRecordList(recordIds: List<String>, callback: IResultCallback) {
        Logger.d(TAG, "mergeRecordList: recordIds=$recordIds")
        // Success only means the request was accepted; the actual outcome is seen through the
        // listener or getMergeStatus.
        callback.onSuccess()
        // Cancellation is cooperative, so the previous job stops at its next suspension point, not
        // at once.
        currentMergeJob?.cancel()
        // Inside the coroutine, the single-argument call resolves to the suspend overload that
        // takes only the id list.
        currentMergeJob = mergeScope.launch {
            mergeRecordList(recordIds)
        }
    }

    /**
     * STEP 0：主流程仅查询本地 DB；需要同步云端时由 [stepSyncRecordsFromCloudIfNeeded] 处理。
     */
    internal fun step0QueryDb(recordIds: List<String>): List<RecordFile>? {
        val dao = dbManger.currentUidDao
        val found = dao.getRecordFilesByRecordIds(recordIds)
        // Only counts are compared; when they differ, missing is the set of requested ids that no
        // returned row carries.
        if (found.size != recordIds.size) {
            val missing = recordIds - found.mapNotNull { it.recordId }.toSet()
            notifyError(MergeError.RECORD_NOT_FOUND, "record not found: $missing")
            return null
        }
        // Rebuilds the list in the requested order because the merge order follows recordIds, not
        // the order the DB returns rows in.
        return recordIds.mapNotNull { id -> found.firstOrNull { it.recordId == id } }
    }

    /**
     * STEP 2：check network
     */
    internal suspend fun step2CheckNetwork(): Boolean {
        // Returning false leaves the merge in error state 3 with NETWORK_UNAVAILABLE.
        if (!ThingNetworkUtils.isConnected()) {
            notifyError(MergeError.NETWORK_UNAVAILABLE)
            return false
        }
        return true
    }

    /**
     * 是否需要从云端同步：取扩展属性中的 recDownSyncState 标记
     */
    private fun needSyncFromCloud(record: RecordFile): Boolean {
        val t = AttributeBitmap(record.extAttribute)
        return t.recDownSyncState
    }

    /**
     * 主流程校验阶段：对需要同步的云端记录逐个补拉并落库置标。
     * 任一条记录同步失败则整体合并失败。
     */
    internal suspend fun stepSyncRecordsFromCloudIfNeeded(
        recordIds: List<String>,
        recordFiles: List<RecordFile>
    ): List<RecordFile>? {
        // With no flagged records the input list is returned unchanged and the DB is not queried
        // again.
        val needSyncRecords = recordFiles.filter { needSyncFromCloud(it) }
        if (needSyncRecords.isEmpty()) return recordFiles

        // A single detail manager is shared by every record synced in this call.
        val syncDetailManager = RecordSyncDetailManager()
        needSyncRecords.forEach { record ->
            val ok = syncOneRecordAndUpdate(syncDetailManager, record)
            if (!ok) {
                notifyError(MergeError.MERGE_FAILED, "sync record from cloud failed: ${record.recordId}")
                /**
                 * Stops at the first failure, so any remaining flagged records are not synced.
                 */
                return null
            }
        }

        // Queries again so the caller gets the rows as stored after the sync, in the requested
        // order.
        return step0QueryDb(recordIds)
    }

    private suspend fun syncOneRecordAndUpdate(
        syncDetailManager: RecordSyncDetailManager,
        record: RecordFile
    ): Boolean {
        // Starts as true, so a flow that emits nothing counts as success; any emitted false makes
        // the result false.
        var success = true
        // flatMapConcat handles each emitted record in turn, waiting for the inner flow to finish
        // before taking the next one.
        syncDetailManager.syncRecordFromCloud(record)
            .flatMapConcat { recordFile ->
                if (recordFile == null) {
                    // The caller also reports MERGE_FAILED, and that later call overwrites this
                    // error state.
                    notifyError(MergeError.MERGE_FAILED, "step1 sync record from cloud failed")
                    return@flatMapConcat flowOf(false)
                }
                    // Clears the download-sync flag on the fetched record before it is handed on,
                    // so that a later check does not sync it again.
                    recordFile.extAttribute = AttributeBitmap(recordFile.extAttribute).apply {
                        recDownSyncState = false
                    }.value
                RecordMergeManagerSyncOneRecordAndUpdate2(syncDetailManager).invoke(recordFile)
            }.collect { ok ->
                if (!ok) success = false
            }
        return success
    }

    /**
     * 找需要上传的记录（非云端、recUpSyncState != DEAL_SUCCEED、fileId 不是 RecordExecutorManager 当前的 fileId，且离线转写已结束）
     */
    internal fun step2FindNeedUploadRecords(recordFiles: List<RecordFile>): List<RecordFile> {
        // Records whose fileId matches the file RecordExecutorManager currently holds are left out
        // of the upload.
        val excludeFileId = RecordExecutorManager.fileId
        return recordFiles.filter { record ->
            val bw = AttributeBitmap(record.extAttribute)
            // recUpSync is true only when the upload-sync state equals DEAL_SUCCEED; every other
            // state counts as not yet uploaded.
            val recUpSync =
                bw.recUpSyncState == AttributeBitmap.CommonState.DEAL_SUCCEED.value
            // All four conditions must hold; a record with a null fileId passes the fileId check.
            val needUpload =  !bw.isFromCloud
                    && !recUpSync
                    && (record.fileId == null || record.fileId != excludeFileId)
                    && bw.isNoteOfflineConvertEnd

            needUpload
        }
    }

    /**
     * upload records
     */
    internal suspend fun step3UploadRecords(needUploadRecords: List<RecordFile>): Boolean {
        // An empty list succeeds before the sync service is even resolved.
        if (needUploadRecords.isEmpty()) return true
        val sync = recordDataSyncService ?: run {
            notifyError(MergeError.UNKNOWN_ERROR)
            return false
        }
        val ok = sync.uploadRecordsToCloud(ArrayList(needUploadRecords))
        if (!ok) {
            notifyError(MergeError.UPLOAD_RECORDS_FAILED)
            return false
        }
        return true
    }

    /**
     * check files exist; find missing
     */
    internal fun step4FindMissingFiles(recordFiles: List<RecordFile>): List<RecordFile> {
        return recordFiles.filter {
            // A null path becomes empty and counts as missing; other paths are resolved through
            // EarphoneUtils.getFilePath before the existence check.
            val filePath = it.filePath?.let { path -> EarphoneUtils.getFilePath(path) } ?:""
            filePath.isEmpty() || !File(filePath).exists()
        }
    }

    /**
     * 有文件缺失，下载文件
     */
    internal suspend fun step5DownloadMissingFiles(missingFiles: List<RecordFile>): Boolean {
        if (missingFiles.isEmpty()) return true
        val sync = audioSyncService ?: run {
            notifyError(MergeError.UNKNOWN_ERROR)
            return false
        }

        // Only records that have a recordId are tracked; the listener compares events against
        // these ids.
        val targetRecordIds = missingFiles.mapNotNull { it.recordId }.toSet()
        val successIds = mutableSetOf<String>()
        val failIds = mutableSetOf<String>()
        // Completed by the download listener, and await below suspends until that happens.
        val finished = CompletableDeferred<Unit>()

        // The listener receives the shared fail and success sets and the deferred, which it fills
        // in and completes as downloads report.
        val mergeDownloadListener = RecordMergeManagerStep5DownloadListener(
            Ref.LongRef(), targetRecordIds, mutableMapOf(), Ref.IntRef(), failIds, successIds, finished
        )

        // Registered before the download starts so that early events are not missed.
        sync.addDownloadListener(mergeDownloadListener)
        try {
            sync.startDownloadAudio(ArrayList(missingFiles), true)
            finished.await()
        } finally {
            // 避免重复注册/泄漏
            sync.removeDownloadListener(mergeDownloadListener)
        }

        // The result depends only on failIds; ids in neither set do not cause a failure.
        if (failIds.isNotEmpty()) {
            notifyError(MergeError.MERGE_FAILED, "download failed: $failIds")
            return false
        }
        return true
    }

    /**
     * STEP 6.5: Merge per-record amplitudes (if available) into one output array.
     * Return merged amplitude string, or null on failure.
     */
    internal fun step6MergeAmplitudesByDuration(orderedRecords: List<RecordFile>): String? {
        if (orderedRecords.isEmpty()) return null
        try {
            // Each entry pairs the amplitude text (null when blank or unreadable) with the
            // duration, which becomes 0 when null.
            val entries = orderedRecords.map { record ->
                    val amplitudes = record.amplitudes?.takeIf { it.isNotBlank() }?.let { amp ->
                            if (amp.startsWith("file://")) {
                                runCatching { dbManger.readTextFile(amp.removePrefix("file://")) }.getOrNull()
                            } else {
                                amp
                            }
                        }
                    val duration = record.duration ?: 0L
                    amplitudes to duration
                }
            return AmplitudeDurationWeightedMerger.mergeByDuration(entries)
        } catch (exception: Exception) {
            // Only logged; this step sets no error state, so a null result leaves the merge status
            // unchanged.
            Logger.e(TAG, "step6MergeAmplitudesByDuration error", exception)
        }
        return null
    }

    /**
     * STEP 6.5: MP3 merge by simple console concat (append raw bytes in order).
     * Uses [Mp3MergeHelper] - same approach as cmd: copy /b "a.mp3"+"b.mp3" out.mp3
     * Non-standard inputs are transcoded to a temp file first.
     * @return output file path on success, null on failure
     */
    internal suspend fun step6MergeMp3ByOrder(
        recordFiles: List<RecordFile>,
        outputPath: String
    ): String? {
        if (recordFiles.isEmpty()) {
            notifyError(MergeError.UNKNOWN_ERROR)
            return null
        }
        // Resolves each stored path and keeps only those that exist on disk.
        val inputPaths = recordFiles.mapNotNull { file ->
            file.filePath?.takeIf { it.isNotEmpty() }?.let { EarphoneUtils.getFilePath(it) }
        }.filter { it.isNotEmpty() && File(it).exists() }

        // Example: three records with only two existing files gives 2 != 3, and FILE_NOT_EXIST is
        // reported.
        if (inputPaths.size != recordFiles.size) {
            notifyError(MergeError.FILE_NOT_EXIST, "some file path missing or not exist before merge")
            return null
        }

        return try {
            // The output is opened for overwrite, and `use` closes it on every exit, including the
            // early return and exceptions.
            FileOutputStream(outputPath).use { out ->
                for (inputPath in inputPaths) {
                    val header = Mp3FrameHeaderParser.parseFirstFrame(File(inputPath))
                    val headerInfo = header?.let { "channels=${it.channels} bitrateKbps=${it.bitrateKbps} sampleRateHz=${it.sampleRateHz} standard=${Mp3FrameHeaderParser.isStandardFormat(it)}" } ?: "null"
                    Logger.i(TAG, "step6 parseFirstFrame: path=$inputPath, info=$headerInfo")
                    // The first frame header decides the route: standard input is copied byte for
                    // byte, anything else is transcoded first.
                    if (Mp3FrameHeaderParser.isStandardFormat(header)) {
                        Mp3MergeHelper.copyMp3RawTo(inputPath, out)
                    } else {
                        val tempFile = MergeTranscodeHelper().transcodeToTempFile(inputPath)
                        if (tempFile == null) {
                            Logger.e(TAG, "step6MergeMp3ByOrder transcode failed: $inputPath")
                            notifyError(MergeError.MERGE_FAILED, "transcode failed: $inputPath")
                            return null
                        }
                        Logger.i(TAG, "step6MergeMp3ByOrder transcode success: ${tempFile.absolutePath}")
                        try {
                            Mp3MergeHelper.copyMp3RawTo(tempFile.absolutePath, out)
                        } finally {
                            // The temp file is deleted even when the copy throws.
                            tempFile.delete()
                        }
                    }
                }
                out.flush()
            }
            outputPath
        } catch (error: Exception) {
            Logger.e(TAG, "step6MergeMp3ByOrder error", error)
            // Any I/O or parsing exception becomes MERGE_FAILED with the exception message, and
            // null is returned.
            notifyError(MergeError.MERGE_FAILED, error.message)
            null
        }
    }

    /**
     * 本地合并完成后创建合并目标文件的 RecordFile 壳对象，用于上报与落库（本方法不落库）。
     * @param recordId 新录音唯一标识
     * @param outputFileName 已生成的合并结果文件路径
     * @param sourceRecordFiles 合并来源的源记录列表（用于计算总时长、录制时间、名称、来源和 ASR 状态）
     * @return 用于上报与落库的 RecordFile 壳，若路径为空则返回 null
     */
    internal fun createMergedRecordFileShell(
        recordId: String,
        outputFileName: String,
        sourceRecordFiles: List<RecordFile>
    ): RecordFile? {
        if (outputFileName.isEmpty()) return null

        val now = System.currentTimeMillis()
        // Null durations count as zero; sources of 30000 and 45000 ms give 75000.
        val totalDurationMs = sourceRecordFiles.sumOf { it.duration ?: 0L }
        val firstSourceRecord = sourceRecordFiles.firstOrNull()
        val mergedRecord = RecordFile().apply {
            uid = EarphoneUtils.getUserId()
            gid = currentGid.toString()
            deviceId = "PHONE"
            directoryId = 0L
            filePath = outputFileName
            wavFilePath = null
            amplitudes = null
            // Falls back to the current time in seconds, while createAt and updateAt are stored in
            // milliseconds.
            recordTime = firstSourceRecord?.recordTime ?: (now / 1000)
            createAt = now
            updateAt = now
            duration = totalDurationMs
            // The suffix comes from the string resource named earphone_audio_record_merged when it
            // exists and is non-empty, and otherwise from earphone_merge_suffix.
            name = firstSourceRecord?.name + " " + MicroContext.getApplication().getStringPreferred("earphone_audio_record_merged", R.string.earphone_merge_suffix)
            visit = 0
            status = 0
            recordType = 0
            remove = false
            transfer = 0
            transferType = 0
            needTranslate = 0
            cloudTranscription = false

            //合并录音的扩展属性，合并的都是生成录音
            val hasImportSource = sourceRecordFiles.any { record ->
                val source = record.source ?: 0
                // A source value from 60 to 79 counts as imported; if any one source is imported,
                // the merge is marked MERGE_IMPORT_ONLY.
                source in 60..<80
            }
            source = if (hasImportSource) {
                AudioSource.MERGE_IMPORT_ONLY.value
            } else {
                AudioSource.MERGE_RECORD_ONLY.value
            }
            this.recordId = recordId
            // Starts from an empty bitmap, so none of the sources' other attribute flags carry
            // over; only the ASR state is set.
            this.extAttribute = AttributeBitmap(0L).let { bitmap ->
                val asrStates = sourceRecordFiles
                    .map { record -> AttributeBitmap(record.extAttribute).asrState }
                    .distinct()
                // If all sources share one ASR state, that state is kept; mixed states, or an
                // empty source list (size 0), give PARTLY_ASR.
                bitmap.asrState = when {
                    asrStates.size != 1 -> AttributeBitmap.AsrState.PARTLY_ASR.value
                    asrStates.single() == AttributeBitmap.AsrState.PARTLY_ASR.value -> {
                        AttributeBitmap.AsrState.PARTLY_ASR.value
                    }
                    else -> asrStates.single()
                }
                bitmap.value
            }
        }
        return mergedRecord
    }

    /**
     * 上报合并后的录音  mergedRecordFile 及源记录ID到后端。
     * @return 是否上报成功
     */
    internal suspend fun step7ReportMergedRecord(mergedRecordFile: RecordFile, sourceRecordIds: List<String>): Boolean {
        // Bridges the callback API to a suspend result; if the coroutine is cancelled first, the
        // later resume is ignored.
        return suspendCancellableCoroutine { continuation ->
            EarphoneBusiness().mergeAudioRecord(
                sourceRecordIds,
                mergedRecordFile.recordId ?: "",
                mergedRecordFile.name,
                mergedRecordFile.duration,
                object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        Logger.i(TAG, "step7ReportMergedRecord report success")
                        continuation.resume(true)

                    }

                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                        Logger.e(TAG, "step7ReportMergedRecord report fail code=${bizResponse?.errorCode} error=${bizResponse?.errorMsg}")
                        continuation.resume(false)
                    }
                }
            )


        }
    }

    /**
     * 更新为错误状态并通知监听器
     */
    internal fun notifyError(error: MergeError, detail: String? = null) {
        // Status 3 with only the error code; because of the defaults, sub-status, progress and
        // record id are cleared.
        updateMergeStateAndNotify(
            3,
            errorCode = error.code
        )
    }

    /**
     * 取消合并录音文件，并回调到UI层
     */
    fun cancelMergeRecordList(callback: IResultCallback) {
        Logger.d(TAG, "cancelMergeRecordList")
        // Cancels the running merge cooperatively and drops the reference so that a later cancel
        // has no job to cancel.
        currentMergeJob?.cancel()
        currentMergeJob = null
        // The UI callback is invoked from a coroutine in the merge scope, not on the caller's
        // thread.
        mergeScope.launch(Dispatchers.IO) {
            CancelMergeRecordListCallback(callback)()
        }
        // Sets only the status field to idle, without calling the listener and without clearing
        // the other state fields.
        mergeStatus = 0

    }

    private fun Context.getStringPreferred(preferredStringName: String, fallbackResId: Int): String {
        // getIdentifier returns 0 when no string of that name exists, which selects the fallback.
        val preferredResId = resources.getIdentifier(
            preferredStringName,
            "string",
            packageName
        )

        val preferredText = if (preferredResId != 0) {
            runCatching { getString(preferredResId) }.getOrNull().orEmpty()
        } else {
            ""
        }

        // An empty preferred text, whether from a missing resource or a failed lookup, falls back
        // to the given resource id.
        return preferredText.ifEmpty { getString(fallbackResId) }
    }
}
