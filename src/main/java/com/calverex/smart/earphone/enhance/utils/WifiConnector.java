/*
 * Joins a WPA2 Wi-Fi network by SSID and passphrase and reports the result through an
 * IThingResultCallback: the gateway address from WifiUtils on success, or an error code and
 * message on failure. On Android 10 and later it requests a network with a WifiNetworkSpecifier
 * and binds the process to it. On older releases it adds a WifiConfiguration through WifiManager
 * and waits for a network-state broadcast naming the SSID. Main-thread timeouts bound the attempt,
 * an AP-mode monitor starts after success, and disconnect undoes whichever path was taken.
 */
package com.calverex.smart.earphone.enhance.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.calverex.smart.earphone.enhance.note.transfer.ap.NoteApModeMonitor;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public class WifiConnector {
    public static final String TAG = "WifiConnector";

    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver wifiStateReceiver;
    /**
     * Timeouts are posted to the main looper, so posting and removing them all act on one message
     * queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable android8TimeoutRunnable;
    private Runnable globalTimeoutRunnable;
    /**
     * Holds the callback from the latest connectToWifi call. The AP monitor below reports to this
     * field.
     */
    private IThingResultCallback<String> callback;
    /**
     * Once started after a successful connection, the monitor's listener reports error code 10096
     * to the current callback.
     */
    private final NoteApModeMonitor apModeMonitor = new NoteApModeMonitor(() -> {
        if (callback != null) {
            callback.onError(String.valueOf(10096), "ap disconnect");
        }
        return null;
    });

    public void connectToWifi(Context context, String ssid, String password, IThingResultCallback<String> callback) {
        this.callback = callback;
        // Cancels timeouts left over from an earlier call before arming a new 55-second global
        // timeout. That timeout reports code 10092 and then runs disconnect, using this call's
        // callback argument rather than the field.
        removeRunnable();
        this.globalTimeoutRunnable = () -> {
            callback.onError(String.valueOf(10092), "Global Connect timeout fail");
            disconnect(context);
        };
        handler.postDelayed(globalTimeoutRunnable,
                55 * 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用ConnectivityManager.NetworkCallback
            WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .build();

            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier)
                    .build();

            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    removeRunnable();
                    // Binding the process sends its later sockets over this network instead of the
                    // system default, until disconnect clears the binding.
                    connectivityManager.bindProcessToNetwork(network);
                    callback.onSuccess(WifiUtils.INSTANCE.getGatewayIpAddress(context));

                    apModeMonitor.start(ssid);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Removing the timeouts here means an unavailable result is not followed later
                    // by the global timeout's error.
                    removeRunnable();
                    callback.onError(String.valueOf(10092), "onUnavailable");
                }
            };

            // The network callback stays registered until disconnect unregisters it.
            connectivityManager.requestNetwork(request, networkCallback);

        } else {
            // Android 9及以下使用传统方式
            WifiManager wifiManager = (WifiManager)
                    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {
                removeRunnable();
                callback.onError(String.valueOf(10092), "wifiManager == null");
                return;
            }

            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }

            WifiConfiguration conf = new WifiConfiguration();
            // WifiConfiguration expects the SSID and the passphrase each wrapped in double quotes.
            conf.SSID = "\"" + ssid + "\"";
            conf.preSharedKey = "\"" + password + "\"";
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            // Without fine location permission, the attempt stops with code 10092 before any
            // receiver is registered or any network is added.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 高版本没动态授权定位权限，返回异常
                removeRunnable();
                callback.onError(String.valueOf(10092), "PERMISSION_GRANTED");
                return;
            }
            //注册监听wifi状态的广播
            wifiStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                        WifiManager wifiManager =
                                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                        if (networkInfo != null && networkInfo.isConnected()) {
                            // A connected state alone is not enough. The current SSID, which
                            // WifiManager reports in quotes, must match the requested one, so a
                            // connection to some other network is ignored.
                            if (wifiManager.getConnectionInfo().getSSID().equals("\"" + ssid + "\"")) {
                                removeRunnable();
                                callback.onSuccess(WifiUtils.INSTANCE.getGatewayIpAddress(context));
                                apModeMonitor.start(ssid);
                                // The receiver unregisters itself on the first match. This
                                // delivers success once and leaves nothing for disconnect to
                                // unregister.
                                context.unregisterReceiver(this);
                                wifiStateReceiver = null;
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);  // 网络连接状态改变
            context.registerReceiver(wifiStateReceiver, filter);

            // 删除已保存的相同SSID配置
            List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
            if (existingConfigs != null) {
                for (WifiConfiguration existing : existingConfigs) {
                    if (existing.SSID != null && existing.SSID.equals("\"" + ssid + "\"")) {
                        wifiManager.removeNetwork(existing.networkId);
                        removeRunnable();
                        break;
                    }
                }
            }
            int netId = wifiManager.addNetwork(conf);
            // addNetwork returns -1 on failure. On success, the current link is dropped, the new
            // network is enabled with the others disabled, and a 10-second timeout reporting code
            // 10092 is armed.
            if (netId != -1) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(netId, true);
                wifiManager.reconnect();
                android8TimeoutRunnable = () -> {
                    callback.onError(String.valueOf(10092), "Connect timeout fail");
                    disconnect(context);
                };
                handler.postDelayed(android8TimeoutRunnable,
                        10 * 1000);
            } else {
                removeRunnable();
                callback.onError(String.valueOf(10092), "Connect fail");
            }
        }
    }


    /**
     * Cancels the timeouts and the AP monitor, then tears down the path connectToWifi used. Both
     * timeouts call this method. On Android 10 and later, if no network callback is held, only the
     * timeouts and the monitor are affected.
     */
    public void disconnect(Context context) {
        removeRunnable();
        apModeMonitor.end();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                connectivityManager.bindProcessToNetwork(null);
                networkCallback = null;
            }
        } else {
            WifiManager wifiManager =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // On older releases, the current Wi-Fi link is dropped whether or not this object
            // connected it.
            wifiManager.disconnect();
            if (wifiStateReceiver != null) {
                context.unregisterReceiver(wifiStateReceiver);
            }
            wifiStateReceiver = null;
        }
    }

    /**
     * Clears both pending timeouts. Nulling the fields keeps later calls from removing runnables
     * that are no longer posted.
     */
    private void removeRunnable() {
        if (android8TimeoutRunnable != null) {
            handler.removeCallbacks(android8TimeoutRunnable);
            android8TimeoutRunnable = null;
        }
        if (globalTimeoutRunnable != null) {
            handler.removeCallbacks(globalTimeoutRunnable);
            globalTimeoutRunnable = null;
        }
    }
}
