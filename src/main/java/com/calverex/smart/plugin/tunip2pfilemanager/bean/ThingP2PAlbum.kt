package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * An album of the device whose file indexes are queried.
 */
class ThingP2PAlbum {
    var deviceId: String = ""
    var albumName: String? = null
}
