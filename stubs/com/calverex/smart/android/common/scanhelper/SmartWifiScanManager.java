// Stand-in for the vendor Wi-Fi scan helper (com.calverex.smart.android.common.scanhelper), which no
// registry serves: scans with Android's WifiManager and hands the networks found to its listeners.
package com.calverex.smart.android.common.scanhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartWifiScanManager {
    private static final List<IThingDataCallback<List<WifiScanBean>>> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<WifiScanBean> CACHE = new ArrayList<>();
    private static Context appContext;
    private static BroadcastReceiver receiver;

    private SmartWifiScanManager() {
    }

    public static void addWifiScanListener(IThingDataCallback<List<WifiScanBean>> listener) {
        LISTENERS.add(listener);
    }

    public static void removeWifiScanListener(IThingDataCallback<List<WifiScanBean>> listener) {
        LISTENERS.remove(listener);
    }

    public static synchronized void startScan(Context context) {
        appContext = context.getApplicationContext();
        WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            for (IThingDataCallback<List<WifiScanBean>> l : LISTENERS) {
                l.onError("-1", "no Wi-Fi");
            }
            return;
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    deliver(wifi);
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        if (!wifi.startScan()) {
            deliver(wifi);
        }
    }

    private static void deliver(WifiManager wifi) {
        List<WifiScanBean> found = new ArrayList<>();
        List<ScanResult> results = wifi.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                WifiScanBean bean = new WifiScanBean();
                bean.ssid = r.SSID;
                bean.bssid = r.BSSID;
                bean.level = r.level;
                found.add(bean);
            }
        }
        synchronized (SmartWifiScanManager.class) {
            CACHE.clear();
            CACHE.addAll(found);
        }
        for (IThingDataCallback<List<WifiScanBean>> l : LISTENERS) {
            l.onSuccess(found);
        }
    }

    public static synchronized void stopScan() {
        if (receiver != null && appContext != null) {
            appContext.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public static synchronized void clearWifiCache() {
        CACHE.clear();
    }
}
