/*
 * Turns a download session into a DeviceOfflineFileStatus through DataTransformer and then drives
 * the note transfer background service from that status. A status of 0 starts the service, 1
 * refreshes its progress notification and 2 stops it. Every non-null result passes through
 * updateService before it is returned.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

class ProgressNotifier(private val dataTransformer: DataTransformer) {

    fun transformProgressData(
        devId: String,
        session: DownloadSessionManager.DownloadSession?,
        channel: Int,
        errorCode: Int? = null
    ): DeviceOfflineFileStatus? {
        // With no session, no status is built and the service is not touched.
        if (session == null) return null

        // A given errorCode selects the four-argument transformData. Without one, the
        // three-argument form is used.
        val status = errorCode?.let {
            dataTransformer.transformData(devId, session, channel, it)
        } ?: dataTransformer.transformData(devId, session, channel)
        updateService(status)
        return status
    }

    private fun updateService(status: DeviceOfflineFileStatus) {
        // Any status other than 0, 1 or 2 leaves the service as it is.
        when(status.status) {
            0 -> {
                serviceOf(AbsNoteFileTransferBackgroundService::class)?.start()
            }
            1->{
                updateForegroundServiceNotification(status)
            }
            2->{
                serviceOf(AbsNoteFileTransferBackgroundService::class)?.stop()
            }
        }
    }

    private fun updateForegroundServiceNotification(status: DeviceOfflineFileStatus) {
        val response = status.response
        // A missing speed, size or total is sent as 0, and a missing file name is sent as an empty
        // string.
        val progress = response.downloadedFileProgress.toDouble()
        val speed = response.speed?:0.0
        val fileName = response.curFile?.fileName
        val size = response.size?: 0
        val total = response.total?: 0
        serviceOf(AbsNoteFileTransferBackgroundService::class)?.updateProgress(
            progress,
            speed,
            fileName.orEmpty(),
            size,
            total
        )
    }
}
