package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Parameters of connectDevice and isP2PActive.
 */
class ThingP2PConnectionParams {
    var deviceId: String = ""
    var mode: Int = 0
    var timeout: Int = 0
}
