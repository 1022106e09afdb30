/*
 * Plain mutable holder for one row of a device list; checked is false until set.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * A device that can send its alarms to LINE notify, with whether it is checked.
 */
class LinePushDeviceBean {
    var devId: String? = null
    var name: String? = null
    var iconUrl: String? = null
    var roomName: String? = null
    var checked: Boolean = false
}
