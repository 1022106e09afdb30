/*
 * Real-time recognition status for one device and record: recognized text with offsets and
 * channel, a phase and status, plus separate error and translation fields. All fields are boxed
 * types or strings, so any of them may be null.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferRealTimeRecognizeStatus {
    public String deviceId;
    public String recordId;
    public Long asrId;
    public String requestId;
    public String text;
    public Integer status;
    public Long beginOffset;
    public Long endOffset;
    public Integer channel;
    public Integer phase;
    public Integer errorCode;
    public String errorMessage;
    public String translateText;
    public Integer translateStatus;
}
