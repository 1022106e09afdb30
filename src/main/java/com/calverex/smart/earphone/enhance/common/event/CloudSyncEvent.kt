/*
 * Turns cloud-sync and offline-upload outcomes into maps of strings and reports each one as a
 * statistics event under an id from Constants.kt. Every method builds a fresh map and sends it
 * through the StatService looked up at call time. When no such service is found, the report is
 * dropped without error.
 */
package com.calverex.smart.earphone.enhance.common.event

import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.ICloudSyncEvent
import com.calverex.smart.statapi.StatService
import kotlin.math.roundToInt

object CloudSyncEvent : ICloudSyncEvent {

    override fun onOfflineFileUploadError(devId: String, errorCode: String, errorMsg: String) {
        val map = mutableMapOf<String, String>()
        map["devId"] = devId
        map["errorCode"] = errorCode
        map["errorMsg"] = errorMsg
        serviceOf(StatService::class)?.event(EVENT_FILE_UPLOAD_ERROR, map)
    }

    override fun onOfflineFileUpload(fileSize: Long?, time: Long?) {
        val map = mutableMapOf<String, String>()
        // A null fileSize or time is still recorded, as the text "null". avgSpeed is added only
        // when both values are present.
        map["fileSize"] = fileSize.toString()
        if (fileSize != null && time != null) {
            // fileSize divided by time, then by 1024, rounded to a whole number: 2048000 and 1000
            // give 2000.0 / 1024 = 1.95, reported as "2".
            map["avgSpeed"] = (fileSize.toDouble() / time / 1024).roundToInt().toString()
        }
        map["time_consumption"] = time.toString()
        map["networkType"] = NetworkUtil.getNetConnType(MicroContext.getApplication())
        serviceOf(StatService::class)?.event(EVENT_FILE_UPLOAD_DURATION, map)
    }

    override fun onCloudSyncInfo(total: Int, successCount: Int, failedCount: Int) {
        val map = mutableMapOf<String, String>()
        map["total"] = total.toString()
        map["success"] = successCount.toString()
        map["failed"] = failedCount.toString()
        serviceOf(StatService::class)?.event(EVENT_CLOUD_SYNC_INFO, map)
    }

    override fun onCloudSyncSpeedInfo(recordId: String, speed: String, fileSize: Long) {
        val map = mutableMapOf<String, String>()
        map["recordId"] = recordId
        map["avgSpeed"] = speed
        map["fileSize"] = fileSize.toString()
        // 记录上报时间
        map["time"] = System.currentTimeMillis().toString()
        serviceOf(StatService::class)?.event(EVENT_CLOUD_SYNC_SPEED_INFO, map)
    }
}
