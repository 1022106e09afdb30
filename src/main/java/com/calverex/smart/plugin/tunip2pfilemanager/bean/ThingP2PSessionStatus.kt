package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onSessionStatusChange: the P2P session state of a device.
 */
class ThingP2PSessionStatus {
    var deviceId: String? = null
    var status: Int = 0
}
