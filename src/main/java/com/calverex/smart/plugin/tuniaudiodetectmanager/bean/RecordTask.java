/*
 * Describes a record task by state, type and duration, with four transition flags defaulting to
 * false; these seven fields open RecordTransferTask too.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTask {
    public Integer state;
    public Integer recordType;
    public Long userRecordDuration;
    public boolean isStarting;
    public boolean isPausing;
    public boolean isResuming;
    public boolean isStoping;

}
