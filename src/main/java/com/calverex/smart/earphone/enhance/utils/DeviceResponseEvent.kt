/*
 * Carries a device's response message with optional string details.
 */
package com.calverex.smart.earphone.enhance.utils

data class DeviceResponseEvent(
    val device: String,
    val message: String,
    val data: Map<String, String>? = null,
)
