/*
 * Deletes the import temporary files using the application context, on the IO dispatcher.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理异常中断IO清理逻辑
 * 提取自 FileImportProcessor.handleAbnormalInterruption
 */
internal suspend fun handleAbnormalInterruptionIoCleanup() {
    // withContext suspends the caller until deletion finishes, keeping the file work off the
    // caller's thread.
    withContext(Dispatchers.IO) {
        // 清理临时文件
        AudioFileUtils.deleteImportTempFiles(MicroContext.getApplication())
    }
}
