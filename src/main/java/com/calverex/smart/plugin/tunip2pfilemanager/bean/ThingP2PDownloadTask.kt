package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * The device whose download is cancelled.
 */
class ThingP2PDownloadTask {
    var deviceId: String = ""
}
