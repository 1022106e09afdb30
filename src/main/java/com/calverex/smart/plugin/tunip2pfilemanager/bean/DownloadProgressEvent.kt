package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onDownloadProgressUpdate: download progress (percent) of one file.
 */
class DownloadProgressEvent {
    var deviceId: String? = null
    var fileName: String? = null
    var progress: Int = 0
}
