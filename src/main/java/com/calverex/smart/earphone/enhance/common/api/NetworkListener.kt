/*
 * Two callbacks that take no arguments; the caller decides when and on which thread they fire.
 */
package com.calverex.smart.earphone.enhance.common.api

/**
 * Told when the phone gets or loses a network.
 */
interface NetworkListener {
    fun onNetworkAvailable()

    fun onNetworkLost()
}
