/*
 * Element of the list that getWarnDeviceConfig returns; selected is false until parsed.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * One alarm kind of a device and whether it reminds by phone or SMS.
 */
class WarnDeviceConfig {
    var code: String? = null
    var name: String? = null
    var selected: Boolean = false
}
