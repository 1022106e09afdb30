package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * The device whose upload is cancelled.
 */
class ThingP2PUploadTask {
    var deviceId: String = ""
}
