package com.calverex.smart.earphone.enhance.api.bean.ttt

/**
 * A push that routes to a recording page: which record, which tab, what kind of push. Fields stay
 * null until set.
 */
class PushRouteInfo {
    var tab: String? = null
    var extraInfo: String? = null
    var recordId: String? = null
    var pushType: String? = null
}
