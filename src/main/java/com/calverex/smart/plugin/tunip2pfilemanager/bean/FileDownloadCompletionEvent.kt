package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onFileDownloadComplete: one file finished, with its index.
 */
class FileDownloadCompletionEvent {
    var deviceId: String? = null
    var fileName: String? = null
    var index: Int = 0
}
