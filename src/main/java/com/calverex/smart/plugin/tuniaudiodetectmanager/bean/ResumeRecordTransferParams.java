/*
 * Holds one device identifier, matching PauseRecordTransferParams's single field.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class ResumeRecordTransferParams {
    public String deviceId;
}
