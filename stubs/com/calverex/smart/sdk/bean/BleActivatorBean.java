// Stand-in for the vendor activator SDK's BLE pairing request (public fields, as the callers set them).
package com.calverex.smart.sdk.bean;

public class BleActivatorBean {
    public long homeId;
    public String address;
    public int deviceType;
    public String uuid;
    public String productId;
    public boolean isShare;
    public long timeout;
}
