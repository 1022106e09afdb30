package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Files of an album (jsonfiles) to download as a packet stream.
 */
class ThingP2PDownloadStream {
    var deviceId: String = ""
    var albumName: String? = null
    var jsonfiles: String? = null
}
