package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * A local file to upload into an album of the device.
 */
class ThingP2PUploadFile {
    var deviceId: String = ""
    var albumName: String? = null
    var filePath: String? = null
    var extData: String? = null
}
