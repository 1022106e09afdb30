/*
 * Clears every entry from the manager's task map.
 */
package com.calverex.smart.ai.audio.sync.download

/**
 * 重置下载任务列表
 */
internal suspend fun AudioDownloadManager.resetBody() {
    taskMap.clear()
}
