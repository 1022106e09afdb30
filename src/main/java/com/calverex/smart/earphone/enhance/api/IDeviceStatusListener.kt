/*
 * Tells listeners when a device goes online or offline, when its data points update, and when it
 * is removed.
 */
package com.calverex.smart.earphone.enhance.api

interface IDeviceStatusListener {

    fun onStatusChanged(devId: String, online: Boolean)
    /**
     * The map is mutable, so a listener that changes it may affect other listeners given the same
     * instance.
     */
    fun onDpUpdate(devId: String, dpStr: MutableMap<String, Any>)
    fun onRemoved(devId: String)

}
