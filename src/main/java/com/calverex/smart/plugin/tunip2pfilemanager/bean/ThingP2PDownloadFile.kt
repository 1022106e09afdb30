package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Files of an album (jsonfiles) to download into the local folder filePath.
 */
class ThingP2PDownloadFile {
    var deviceId: String = ""
    var albumName: String? = null
    var filePath: String? = null
    var jsonfiles: String? = null
}
