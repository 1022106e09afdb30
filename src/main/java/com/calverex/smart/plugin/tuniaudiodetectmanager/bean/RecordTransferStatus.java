/*
 * Same fields as RecordStatus: a device id, four transition flags defaulting to false and a
 * nullable state.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferStatus {
    public String deviceId;
    public boolean isStarting;
    public boolean isPausing;
    public boolean isResuming;
    public boolean isStoping;
    public Integer state;
}
