package com.calverex.smart.ai.audio.sync.bean

/**
 * Cloud sync switch status data
 *
 * @param enabled Whether the switch is turned on
 * @param syncType Sync type
 * @param updateTime Update time
 */
data class CloudSyncSwitchData(
    val enabled: Boolean,
    val syncType: String,
    val updateTime: Long
)
