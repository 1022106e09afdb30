package com.calverex.smart.ai.audio.sync.bean.ttt

import com.calverex.smart.ai.audio.sync.bean.SyncStatusInfo

/**
 * description : ttt同步数据管理bo
 */
data class TttSyncStatusInfo(val uploadStatusInfo: SyncStatusInfo, val downloadStatusInfo: SyncStatusInfo) {

}
