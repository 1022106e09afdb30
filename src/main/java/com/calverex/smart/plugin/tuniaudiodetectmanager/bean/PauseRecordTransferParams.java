/*
 * Carries only a device identifier, the same single field as PauseRecordRequest.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class PauseRecordTransferParams {
    public String deviceId;
}
