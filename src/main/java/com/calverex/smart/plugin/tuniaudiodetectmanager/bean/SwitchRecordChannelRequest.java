/*
 * Pairs a device identifier with a nullable record channel number.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SwitchRecordChannelRequest {
    public String deviceId;
    public Integer recordChannel;
}
