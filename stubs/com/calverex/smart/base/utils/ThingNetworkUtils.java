/*
 * Stand-in for the vendor's base network utilities: connectivity of the phone, read from Android.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calverex.smart.api.MicroContext;

public final class ThingNetworkUtils {
    private ThingNetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the phone has a usable network. */
    public static boolean isAvailable() {
        return isConnected();
    }

    /** Whether Wi-Fi is switched on. */
    public static boolean getWifiEnabled() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) MicroContext.getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Name of the Wi-Fi network the phone is on, without quotes; "" when none. */
    @SuppressWarnings("deprecation")
    public static String getSSID() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) MicroContext.getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(android.net.wifi.WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        return ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
