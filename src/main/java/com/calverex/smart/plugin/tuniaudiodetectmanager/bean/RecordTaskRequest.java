/*
 * Requests a record task by device identifier only.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTaskRequest {

    public String deviceId;
}
