// Stand-in for the vendor Wi-Fi scan helper's bean (com.calverex.smart.android.common.scanhelper),
// which no registry serves: one Wi-Fi network found by a scan.
package com.calverex.smart.android.common.scanhelper.bean;

public class WifiScanBean {
    public String ssid;
    public String bssid;
    public int level;

    public String getSsid() {
        return ssid;
    }
}
