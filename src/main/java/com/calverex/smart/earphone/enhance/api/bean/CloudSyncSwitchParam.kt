/*
 * Mutable sync switch holder: disabled, syncType 0 and modifyTime -1 by default.
 */
package com.calverex.smart.earphone.enhance.api.bean

class CloudSyncSwitchParam {
    var enabled: Boolean = false
    var syncType: Int? = 0
    var modifyTime: Long = -1L
}
