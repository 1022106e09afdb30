package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onUploadProgressUpdate: upload progress (percent) of a file.
 */
class ProgressEvent {
    var deviceId: String? = null
    var filePath: String? = null
    var progress: Int = 0
}
