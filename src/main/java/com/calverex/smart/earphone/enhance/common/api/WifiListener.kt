/*
 * Two callbacks that carry no data; when and on which thread they fire is up to the caller.
 */
package com.calverex.smart.earphone.enhance.common.api

/**
 * Told when the phone joins or leaves a Wi-Fi network.
 */
interface WifiListener {
    fun onWifiEnabled()

    fun onWifiDisabled()
}
