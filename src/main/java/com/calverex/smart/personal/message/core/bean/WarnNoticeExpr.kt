/*
 * Request body of updateWarnDeviceConfig, whose four fields become post parameters with the same
 * names.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * The alarm kinds of a device that should remind by phone or SMS.
 */
class WarnNoticeExpr {
    var gid: String? = null
    var serverType: String? = null
    var deviceId: String? = null
    var codes: List<String>? = null
}
