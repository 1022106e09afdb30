// Stand-in for the vendor Wi-Fi connect helper (com.calverex.smart.android.common.connecthelper),
// which no registry serves: joins a network with Android's WifiNetworkSpecifier request.
package com.calverex.smart.android.common.connecthelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;

import com.calverex.smart.android.common.utils.callback.INetWorkCallback;

public final class WifiConnectHelper {
    private static final WifiConnectHelper INSTANCE = new WifiConnectHelper();

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    private WifiConnectHelper() {
    }

    public static WifiConnectHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void startConnectWifi(Context context, String ssid, String pwd, INetWorkCallback callback) {
        releaseWifi();
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (pwd != null && !pwd.isEmpty()) {
            specifier.setWpa2Passphrase(pwd);
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build())
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                callback.onAvailable(network);
            }

            @Override
            public void onUnavailable() {
                callback.onUnavailable();
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    public synchronized void releaseWifi() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // already released
            }
        }
        networkCallback = null;
    }
}
