package com.calverex.smart.earphone.enhance.manager.processor

/**
 * 处理异常中断MP3清理逻辑
 * 提取自 FileImportProcessor.handleAbnormalInterruption
 */
internal suspend fun handleAbnormalInterruptionMp3Cleanup() {
    // 删除未完成的MP3文件
    FileImportProcessor.deleteIncompleteMp3FilesAsync()
}
