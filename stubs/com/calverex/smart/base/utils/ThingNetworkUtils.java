/*
 * Stand-in for the vendor's base network utilities: connectivity of the phone, read from Android.
 */
package com.calverex.smart.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.calverex.smart.api.MicroContext;

public final class ThingNetworkUtils {
    private ThingNetworkUtils() {
    }

    private static NetworkCapabilities capabilities() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
