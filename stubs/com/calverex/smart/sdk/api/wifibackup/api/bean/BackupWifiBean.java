// Stand-in for the vendor Wi-Fi backup SDK's backup network of a device (public fields, as the
// callers set them).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

public class BackupWifiBean {
    public String ssid;
    public String passwd;
    public String hash;
}
