/*
 * Implements the offline-file download service by forwarding every call, arguments unchanged, to
 * one AIFileDownloadServiceDelegate. This class keeps no state of its own beyond that delegate.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.note.AIFileDownloadServiceDelegate

class AIFileDownloadServiceImpl : AbsAIFileDownloadService() {

    /**
     * The delegate is built on the first call to any method and then reused, so all calls on one
     * instance share it. Kotlin's default lazy initialisation is synchronized, so concurrent first
     * calls still create only one delegate.
     */
    private val delegate by lazy { AIFileDownloadServiceDelegate() }

    override fun getDeviceOfflineFileStatus(devId: String?, callback: IRecordCallBack<DeviceOfflineFileStatus>) {
        delegate.getDeviceOfflineFileStatus(devId, callback)
    }

    override fun loadOfflineFile(
        devId: String?,
        channel: Int,
        sessionId: Long,
        callback: IOfflineFilesProgress?
    ) {
        delegate.loadOfflineFile(devId, channel, sessionId, callback)
    }

    override fun switchModeLoadOfflineFile(
        devId: String?,
        channel: Int,
        callback: IOfflineFilesProgress?
    ) {
        delegate.switchModeLoadOfflineFile(devId, channel, callback)
    }

    override fun registerFileProgressCallback(callback: IOfflineFilesProgress) {
        delegate.registerFileProgressCallback(callback)
    }

    override fun unRegisterFileProgressCallback(callback: IOfflineFilesProgress) {
        delegate.unRegisterFileProgressCallback(callback)
    }

    override fun stopFileTransfer() {
        delegate.stopFileTransfer()
    }
}
