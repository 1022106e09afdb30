/*
 * getGatewayIpAddress turns the DHCP gateway int into dotted text.
 */
package com.calverex.smart.earphone.enhance.utils

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Wi-Fi helpers for the device AP mode.
 */
object WifiUtils {

    /**
     * The DHCP gateway of the joined Wi-Fi (the device's AP address), as dotted text; 0.0.0.0 when
     * not joined.
     */
    fun getGatewayIpAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val gateway = wifiManager?.dhcpInfo?.gateway ?: 0
        return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
    }
}
