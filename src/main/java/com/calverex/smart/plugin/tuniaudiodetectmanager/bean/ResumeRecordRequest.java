/*
 * Holds one device identifier, matching PauseRecordRequest's single field.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class ResumeRecordRequest {
    public String deviceId;
}
