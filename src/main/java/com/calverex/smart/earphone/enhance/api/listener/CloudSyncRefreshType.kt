/*
 * Tells a cloud switch listener whether a refresh carries a new sync time or a new switch state.
 */
package com.calverex.smart.earphone.enhance.api.listener

enum class CloudSyncRefreshType {
    CLOUD_SYNC_TIME_UPDATE,  // 更新时间的
    CLOUD_SYNC_SWITCH_STATE_UPDATE // 更新开关的
}
