package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack

/**
 * The micro-service that moves a device's offline recordings to the phone.
 */
abstract class AbsAIFileDownloadService : MicroService() {

    abstract fun getDeviceOfflineFileStatus(devId: String?, callback: IRecordCallBack<DeviceOfflineFileStatus>)

    abstract fun loadOfflineFile(devId: String?, channel: Int, sessionId: Long, callback: IOfflineFilesProgress?)

    abstract fun switchModeLoadOfflineFile(devId: String?, channel: Int, callback: IOfflineFilesProgress?)

    abstract fun registerFileProgressCallback(callback: IOfflineFilesProgress)

    abstract fun unRegisterFileProgressCallback(callback: IOfflineFilesProgress)

    abstract fun stopFileTransfer()
}
