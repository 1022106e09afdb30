/*
 * Holds one device identifier, the same as StopRecordRequest.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StopRecordTransferParams {
    public String deviceId;
}
