/*
 * Payload of onSessionStatusChange; plain public fields, read as they are.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onSessionStatusChange: the P2P session state of a device.
 */
public class ThingP2PSessionStatus {
    public String deviceId;
    public int status;
}
