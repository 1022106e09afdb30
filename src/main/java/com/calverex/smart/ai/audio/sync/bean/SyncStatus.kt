package com.calverex.smart.ai.audio.sync.bean

/**
 * Sync state of one direction; TttSyncStatusInfo holds one for upload and one for download.
 */
enum class SyncStatus(){
    /**
     * 初始值
     */
    IDLE,

    /**
     * 等待同步
     */
    WAITING,

    /**
     * 同步中
     */
    IN_PROGRESS,

    /**
     * 失败
     */
    ERROR,

    /**
     * 完成
     */
    FINISH
}
