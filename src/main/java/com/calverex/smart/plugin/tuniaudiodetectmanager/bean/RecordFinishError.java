/*
 * Reports a finish error for a device as a nullable code and message.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordFinishError {
    public String deviceId;
    public Integer code;
    public String message;
}
