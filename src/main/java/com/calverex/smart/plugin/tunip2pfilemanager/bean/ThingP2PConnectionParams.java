/*
 * Plain public fields; shared by connectDevice, isP2PActive and isP2PActiveSync.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Parameters of connectDevice and isP2PActive.
 */
public class ThingP2PConnectionParams {
    public String deviceId;
    public int mode;
    public int timeout;
}
