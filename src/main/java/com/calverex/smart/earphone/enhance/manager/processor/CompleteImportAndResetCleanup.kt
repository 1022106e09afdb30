/*
 * Deletes the import temporary files through AudioFileUtils using the application context, on
 * whatever dispatcher the caller runs.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils

/**
 * 完成导入后的临时文件清理逻辑
 * 提取自 FileImportProcessor.completeImportAndReset
 */
internal suspend fun completeImportAndResetCleanup() {
    val context = MicroContext.getApplication()
    AudioFileUtils.deleteImportTempFiles(context)
}
