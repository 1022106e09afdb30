/*
 * This is a fun interface, so a Kotlin lambda can stand in for it.
 */
package com.calverex.smart.earphone.enhance.common.util

/**
 * Told once when the network drops (see [NetworkMonitor]).
 */
fun interface NetworkDisconnectListener {
    fun onDisconnect()
}
