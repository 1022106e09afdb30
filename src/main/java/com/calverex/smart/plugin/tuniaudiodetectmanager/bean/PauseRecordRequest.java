/*
 * Carries only a device identifier, which stays null until a caller sets it.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class PauseRecordRequest {

    public String deviceId;
}
