/*
 * Callbacks for a device's online change, data point map update, and removal.
 */
package com.calverex.smart.earphone.enhance.listener

interface IDeviceStatusListener {
    fun onStatusChanged(devId: String, online: Boolean)
    fun onDpUpdate(devId: String, dpStr: Map<String, Any>)
    fun onRemoved(devId: String)
}
