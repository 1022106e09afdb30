package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * A device to disconnect.
 */
class ThingP2PDevice {
    var deviceId: String = ""
}
