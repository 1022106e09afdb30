/*
 * Abstract microservice that exposes four event-tracking reporters (note card, file import, cloud
 * sync and speech assistant), so callers reach each reporter through one service instance.
 */
package com.calverex.smart.earphone.enhance.common.api

import com.calverex.smart.api.service.MicroService

abstract class AbsEarphoneEventService : MicroService() {

    /**
     * 录音卡片埋点
     */
    abstract val noteEventManager: INoteEvent


    /**
     * 文件导入链路埋点
     */
    abstract val fileImportEventManager: IFileImportEvent


    /**
     * 云端同步任务埋点
     */
    abstract val cloudSyncManager: ICloudSyncEvent

    /**
     * 语音助手链路埋点
     */
    abstract val speechEventManager: ISpeechEvent
}
