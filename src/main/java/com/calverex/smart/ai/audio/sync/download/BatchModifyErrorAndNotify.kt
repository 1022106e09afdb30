/*
 * Marks a batch of records as failed in the database and adds them to the manager's failed list,
 * all on the manager's scope. It then either ends the session or tells listeners about the batch
 * error.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import kotlinx.coroutines.launch

/**
 * 批量将 RecordFile 标记为失败并通知
 */
internal fun AudioDownloadManager.batchModifyErrorAndNotify(
    recordIds: List<String>,
    errorCode: Int,
    errorMsg: String
) {
    scope.launch {
        recordIds.forEach {
            updateDbAndNotify(it, AttributeBitmap.CommonState.DEAL_FAILED.value)
        }
        // Ids the monitor cannot find become a bare RecordFile that holds only the id, so every id
        // still ends up in the failed list.
        val fails = recordIds.map { RecordFileMonitor.getRecordFileByRecordId(it) ?: RecordFile(recordId = it) }
        failedRecords.addAll(fails)
        // When no tasks remain, finish() is called instead of downloadErrorBatch; otherwise
        // listeners get the batch error and the other tasks go on.
        if (taskMap.isEmpty()) {
            finish()
        } else {
            batchNotify { it.downloadErrorBatch(ArrayList(fails), errorCode, errorMsg) }
        }
    }
}
