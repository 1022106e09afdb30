/*
 * Calls RecordSyncManager.findAndUploadRecords once, logging and swallowing any exception so it
 * never reaches the caller.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import android.util.Log
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager

/**
 * 触发批量上传
 * 调用findAndUploadRecords上传录音
 */
private suspend fun triggerBatchUpload() {
    try {
        RecordSyncManager.findAndUploadRecords()
    } catch (e: Exception) {
        Log.e("FileImportProcessor", "Batch upload failed: ${e.message}", e)
    }
}
