// Stand-in for the vendor activator SDK's multi-mode (BLE + Wi-Fi) pairing request (public fields,
// as the callers set them).
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    public long homeId;
    public String address;
    public String mac;
    public String ssid;
    public String pwd;
    public String token;
    public int deviceType;
    public String uuid;
    public String devId;
    public long timeout;
    public long phase1Timeout;
}
