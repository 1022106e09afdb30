/*
 * Mirrors RecordFinishError's fields: a device id, a numeric code and a message, all nullable.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferFinishError {
    public String deviceId;
    public Integer code;
    public String message;
}
