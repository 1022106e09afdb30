/*
 * Callbacks for cloud sync totals, per-record sync speed, and offline upload errors and results;
 * the upload result allows null size and time.
 */
package com.calverex.smart.earphone.enhance.common.api

interface ICloudSyncEvent {
    fun onCloudSyncInfo(total: Int, successCount: Int, failedCount: Int)
    fun onCloudSyncSpeedInfo(recordId: String, speed: String, fileSize: Long)
    fun onOfflineFileUploadError(devId: String, errorCode: String, errorMsg: String)
    fun onOfflineFileUpload(fileSize: Long?, time: Long?)
}
