package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Parameters of P2PSDKInit.
 */
class ThingP2PInitConfigParams {
    var userId: String? = null
}
