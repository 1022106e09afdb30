/*
 * Robolectric uses this class in place of the stock ConnectivityManager shadow wherever a test
 * names it in its config, as Launch does. A request with a Wi-Fi specifier is recorded as usual
 * and then answered at once: the shadow WifiManager reports the specifier's SSID and the DHCP
 * gateway set here, and the callback gets a new network.
 */
package com.calverex.smart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's Wi-Fi part, played by the host for the start and the tests: a join of a Wi-Fi
 * network that the app asks for (a network request with a Wi-Fi specifier, as the note device's
 * AP channel makes) completes: the phone is on that network (its SSID), the network's DHCP
 * gateway is the stand-in device on this host, and the request's callback hears the network.
 */
@Implements(ConnectivityManager.class)
public class HostWifi extends ShadowConnectivityManager {
    /**
     * Each answered request takes the next number, so no two networks handed out in a run are the
     * same.
     */
    private static int networks = 100;

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        // The stock shadow handles the request first; requests without a Wi-Fi specifier get
        // nothing more.
        super.requestNetwork(request, callback);
        if (!(request.getNetworkSpecifier() instanceof WifiNetworkSpecifier)) {
            return;
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The specifier's SSID pattern text becomes the connected SSID; for a specifier built with
        // one exact SSID, that is the SSID itself.
        shadowOf(info).setSSID(((WifiNetworkSpecifier) request.getNetworkSpecifier()).ssidPatternMatcher.getPath());
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        callback.onAvailable(ShadowNetwork.newInstance(networks++));
    }
}
