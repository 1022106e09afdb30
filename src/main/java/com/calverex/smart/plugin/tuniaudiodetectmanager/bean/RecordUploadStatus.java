/*
 * Upload status for one record, with an error code and a Long fileId.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordUploadStatus {
    public String recordId;
    public Integer uploadStatus;
    public Integer errorCode;
    public Long fileId;
}
