/*
 * Parameter of disconnectDevice; deviceId alone names the device.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * A device to disconnect.
 */
public class ThingP2PDevice {
    public String deviceId;
}
