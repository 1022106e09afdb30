/*
 * Deletes the import temporary files via the application context, on the caller's dispatcher,
 * since no withContext switch is made here.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils

/**
 * 中断导入清理逻辑
 * 提取自 FileImportProcessor.interruptImportByErrorCode
 */
internal suspend fun interruptImportCleanup() {
    // 删除导入临时文件
    val context = MicroContext.getApplication()
    AudioFileUtils.deleteImportTempFiles(context)
}
