package com.calverex.smart.ai.audio.sync.bean

/**
 * description : 上传状态以及错误文件bo
 */
data class SyncStatusInfo(var syncStatus: SyncStatus, var errorCode: Int? = null) {
}
