package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * The file indexes of an album.
 */
class ThingP2PAlbumFileIndexs {
    var count: Int = 0
    var items: ArrayList<ThingP2PAlbumFileIndex>? = null
}
