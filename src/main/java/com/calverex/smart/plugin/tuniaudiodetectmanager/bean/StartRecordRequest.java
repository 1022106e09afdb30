/*
 * Pairs a device identifier with its StartRecordConfig.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StartRecordRequest {
    public String deviceId;
    public StartRecordConfig config;
}
