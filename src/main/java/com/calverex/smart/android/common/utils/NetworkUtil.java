/*
 * Both public checks go through activeNetwork, which asks ConnectivityManager for the active
 * network. A null context, a missing service or no active network all count as offline. The type
 * string comes from the legacy ConnectivityManager type constants.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state.
 */
public final class NetworkUtil {
    /**
     * These strings are the only values getNetConnType returns.
     */
    public static final String CONN_TYPE_NONE = "none";
    public static final String CONN_TYPE_WIFI = "wifi";
    public static final String CONN_TYPE_GPRS = "gprs";
    public static final String CONN_TYPE_ETHERNET = "ethernet";
    public static final String CONN_TYPE_UNKNOWN = "unknown";

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean networkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "gprs" (mobile data), "ethernet", "unknown" or "none" when not connected.
     */
    public static String getNetConnType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return CONN_TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return CONN_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Any mobile-data connection is reported as "gprs", whatever its generation.
                return CONN_TYPE_GPRS;
            case ConnectivityManager.TYPE_ETHERNET:
                return CONN_TYPE_ETHERNET;
            // Types other than the three above, such as TYPE_BLUETOOTH, fall through to "unknown".
            default:
                return CONN_TYPE_UNKNOWN;
        }
    }
}
