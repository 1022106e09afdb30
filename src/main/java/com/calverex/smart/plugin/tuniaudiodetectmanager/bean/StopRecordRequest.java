/*
 * Holds one device identifier, which stays null until set.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StopRecordRequest {
    public String deviceId;
}
