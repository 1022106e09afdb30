/*
 * Carries a device's response message with optional string key-value data, null by default.
 */
package com.calverex.smart.earphone.enhance.bean

data class DeviceResponseEvent(val device:String, val message:String, val data: Map<String,String>? = null)
