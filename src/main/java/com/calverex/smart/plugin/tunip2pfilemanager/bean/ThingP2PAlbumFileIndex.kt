package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * One file of an album on the device.
 */
class ThingP2PAlbumFileIndex {
    var idx: Int = 0
    var channel: Int = 0
    var type: Int = 0
    var dir: Int = 0
    var filename: String? = null
    var createTime: Long = 0
    var duration: Int = 0
}
