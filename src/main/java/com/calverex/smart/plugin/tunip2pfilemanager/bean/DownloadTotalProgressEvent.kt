package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onDownloadTotalProgressUpdate: download progress (percent) of all files.
 */
class DownloadTotalProgressEvent {
    var deviceId: String? = null
    var progress: Int = 0
}
