/*
 * Pairs a device identifier with its StartRecordTransferConfig.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StartRecordTransferParams {
    public String deviceId;
    public StartRecordTransferConfig config;
}
