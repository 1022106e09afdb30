/*
 * Per-device status with four transition flags, each false by default, plus a nullable state code.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordStatus {
    public String deviceId;
    public boolean isStarting;
    public boolean isPausing;
    public boolean isResuming;
    public boolean isStoping;
    public Integer state;
}
