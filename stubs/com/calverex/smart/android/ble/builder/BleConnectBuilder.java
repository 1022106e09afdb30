/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level {
        LOW,
        NORMAL,
        FORCE
    }

    public static class ExtInfo {
        public String address;
    }

    private String devId;
    private String uuid;
    private Level level = Level.NORMAL;
    private ExtInfo extInfo;
    private long scanTimeout;
    private boolean directConnect;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public BleConnectBuilder setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public BleConnectBuilder setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public Level getLevel() {
        return level;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }
}
