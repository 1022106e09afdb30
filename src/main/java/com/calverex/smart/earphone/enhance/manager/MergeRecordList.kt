/*
 * Merges several recordings, given by ID, into one new recording in list order, as an extension of
 * RecordMergeManager. mergeRecordList runs the steps strictly in sequence and returns early
 * whenever a step yields null or false. Progress goes out through updateMergeStateAndNotify, and
 * postMergeTask finishes at 100. Once the merged entity is reported and saved through
 * recordDataSyncService, postMergeTask runs on mergeScope. It adds the entity to the current
 * user's DAO, marks the merge finished, then runs MergeRecordSyncTask.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent
import com.calverex.smart.earphone.enhance.api.enums.MergeError
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.randomAlphaNumeric
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 将多条录音 ID 按顺序合并为一条。
 *
 * 流程：Step 0 查库得录音列表 → Step 1 检查网络 → Step 2 按需从云端同步录音至本地 → Step 3 上传需上传的录音 → Step 4 找出缺失的录音文件 → Step 5 下载缺失的文件 → Step 6 按列表顺序合并 mp3 与波形 → Step 7 上报合并并落库
 */
    internal suspend fun RecordMergeManager.mergeRecordList(recordIds: List<String>) {

        try {
            // ========== 步骤0：查询数据库获取录音信息 ==========
            if (recordIds.isEmpty()) {
                // An empty ID list is rejected before any merge state is set, so status never
                // becomes 1.
                notifyError(MergeError.EMPTY_IDS)
                return
            }
            updateMergeStateAndNotify(
                status = 1,
                viewProgress = 0,
                currentRecordId = recordIds.firstOrNull()
            )

            // A null result ends the merge; recordsMap is only the input to the cloud sync step,
            // and later steps read localRecordsMap.
            val recordsMap = step0QueryDb(recordIds) ?: return

            // ========== 步骤1：检查网络状态 ==========
            if (!step2CheckNetwork()) return
            // ========== 步骤2：按需从云端同步录音至本地 ==========
            val localRecordsMap = stepSyncRecordsFromCloudIfNeeded(recordIds, recordsMap) ?: return

            // ========== 步骤3：找出需上传的录音并上传云端 ==========
            val uploadList = step2FindNeedUploadRecords(localRecordsMap)
            if (!step3UploadRecords(uploadList)) return

            // ========== 步骤4：找出缺失的录音文件 ==========
            val downloadList = step4FindMissingFiles(localRecordsMap)
            // The 10% update is sent only when files must be downloaded, so with nothing missing,
            // progress jumps from 0 straight to 20.
            if (downloadList.isNotEmpty()) {
                updateMergeStateAndNotify(
                    status = 1,
                    progress = 10,
                    viewProgress = 10,
                    currentRecordId = downloadList.firstOrNull()?.recordId
                )
            }

            // ========== 步骤5：下载缺失的文件到本地 ==========
            if (!step5DownloadMissingFiles(downloadList)) return

            // 更新进度到0.2（下载完成）
            updateMergeStateAndNotify(
                status = 1,
                progress = 20,
                viewProgress = 50,
                currentRecordId = recordIds.firstOrNull()
            )

            // ========== 步骤6：合并 ==========
            // 合并时的文件名
            val mergeRecordID = "ej_PHONE_MERGE00${randomAlphaNumeric()}_${System.currentTimeMillis()}"
            // The ID is "ej_PHONE_MERGE00", then a random alphanumeric part, "_" and the current
            // epoch milliseconds; the file name appends ".mp3".
            val fileName = "$mergeRecordID.mp3"
            // The shell entity is built before any audio is merged, so a failure here wastes no
            // merge work.
            val mergedEntity = createMergedRecordFileShell(mergeRecordID, fileName, localRecordsMap)
                ?: run {
                    notifyError(MergeError.CREATE_MERGED_RECORD_FAILED, "create merged RecordFile failed")
                    return
                }
            // 合并录音目录：仅 "earphone"，完整路径为 filesDir/earphone
            val mergedRecordFilePath = File(
                File(MicroContext.getApplication().getFilesDir(), "earphone"),
                fileName
            ).apply { parentFile?.mkdirs() }.absolutePath
            // Output goes to filesDir/earphone/fileName, and its directory was created just above;
            // a null result ends the merge.
            val mergeSuccess = step6MergeMp3ByOrder(
                recordFiles = localRecordsMap,
                outputPath = mergedRecordFilePath
            ) ?: return
            Logger.d(
                "earphone_enhance_RecordMergeManager",
                "mergeRecordList: step 7 merged to $mergeSuccess",
            )
            // 合并波形
            val mergedAmplitudes = step6MergeAmplitudesByDuration(localRecordsMap)
            // The waveform is set before reporting, so both the reported entity and the saved
            // entity carry it.
            mergedEntity.amplitudes = mergedAmplitudes
            // ========== 步骤7：合并API ==========
            val mergeResult = step7ReportMergedRecord(mergedEntity, recordIds)
            Logger.d("earphone_enhance_RecordMergeManager", "mergeRecordList: merge API result=$mergeResult, recordId=${mergedEntity.recordId}")
            // If the report fails, nothing is saved locally and postMergeTask never runs.
            if (!mergeResult) {
                notifyError(MergeError.MERGE_REPORT_FAILED)
                return
            }
            // ---------------------------------------------------------
            // 保存本地
            // ---------------------------------------------------------
            // 记录本地保存结果
            var isSaveDbSuccess = false
            // If the service lookup gives null, the flow is null and collect is skipped, so
            // isSaveDbSuccess stays false and the error path runs.
            val initRecordTagJob: Flow<Boolean>? = recordDataSyncService?.buildAndSaveRecordDataByFileId(
                mergedEntity
            )
            initRecordTagJob?.collect {

                // return@collect skips only this emission, so any later true emission still counts
                // as success.
                if (!it) {
                    Logger.e("earphone_enhance_RecordMergeManager", "mergeRecordList: 本地化失败")
                    return@collect
                }
                Logger.d("earphone_enhance_RecordMergeManager", "mergeRecordList: 本地化成功")
                isSaveDbSuccess = true
            }
            if (!isSaveDbSuccess) {
                notifyError(MergeError.MERGE_REPORT_FAILED)
                return
            }
            // The launch does not wait, so mergeRecordList returns and clears currentMergeJob
            // while postMergeTask may still be running.
            mergeScope.launch {
                postMergeTask(mergedEntity)
            }
        } catch (e: Exception) {
            // Cancellation sets mergeStatus to 2 and is rethrown so the coroutine still cancels;
            // no error event is sent for it.
            if (e is CancellationException) {
                mergeStatus = 2
                throw e
            }
            Logger.e("earphone_enhance_RecordMergeManager", "mergeRecordList error", e)
            notifyError(MergeError.MERGE_FAILED, e.message)
        } finally {
            // This runs on every exit, including early returns and rethrown cancellation.
            currentMergeJob = null
        }
    }

/**
 * The service is resolved by interface name on first use and cast as nullable, so a missing
 * service leaves it null.
 */
private val recordDataSyncService by lazy {
    MicroContext.findServiceByInterface(RecordDataSyncService::class.java.name) as RecordDataSyncService?
}

/**
 * After the merged record is reported and saved in the cloud: it is added to the local library,
 * the merge is finished, then the records still waiting for the cloud are uploaded.
 */
private suspend fun RecordMergeManager.postMergeTask(mergedRecord: RecordFile) {
    // The record is stored before the finished event, so listeners reacting to STATUS_FINISHED can
    // already find it.
    dbManger.currentUidDao.addRecordFile(mergedRecord)
    updateMergeStateAndNotify(MergeStatusEvent.STATUS_FINISHED, progress = 100, recordId = mergedRecord.recordId)
    MergeRecordSyncTask()()
}
