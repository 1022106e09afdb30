/*
 * All four fields are nullable and start as null, so readers must handle any of them being absent.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

/**
 * A route pushed to the mini-app while it runs, e.g. type "AudioRecordInterruption" for a tapped
 * recording notification.
 */
class PushRouteInfo {
    var tab: String? = null
    var extraInfo: String? = null
    var recordId: String? = null
    var pushType: String? = null
}
