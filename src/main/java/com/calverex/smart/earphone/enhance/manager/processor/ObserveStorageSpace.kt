/*
 * Watches available storage and, while an import is running, stops it with the
 * insufficient-storage status and then triggers a batch upload.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import android.util.Log
import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.earphone.enhance.common.util.StorageMonitor

/**
 * 监听存储空间变化
 * 提取自 FileImportProcessor.observeStorageSpace
 */
internal suspend fun observeStorageSpace() {
    // Each emitted value is in megabytes: 499 while importing triggers the interrupt, but 500 does
    // not.
    StorageMonitor.storageInfo.collect { availableMB ->
        if (availableMB < 500L && FileImportProcessor.isImporting) {
            Log.w("FileImportProcessor", "Insufficient storage: availableMB=$availableMB, minRequired=500")

            // 存储空间不足，中断导入
            FileImportProcessor.interruptImportByErrorCode(
                FileImportStatus.INSUFFICIENT_STORAGE.code,
                FileImportStatus.INSUFFICIENT_STORAGE.msg
            )
            FileImportProcessor.triggerBatchUpload()
        }
    }
}
