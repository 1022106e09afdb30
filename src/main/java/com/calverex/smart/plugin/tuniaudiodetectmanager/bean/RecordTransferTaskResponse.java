/*
 * Wraps a single RecordTransferTask, null when no task is assigned.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferTaskResponse {
    public RecordTransferTask task;
}
