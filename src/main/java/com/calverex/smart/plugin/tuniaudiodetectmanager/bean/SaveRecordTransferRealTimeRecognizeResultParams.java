/*
 * Three text forms plus an asrId, matching the first four fields of RecordTransferRealTimeItem.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SaveRecordTransferRealTimeRecognizeResultParams {
    public String text;
    public String asr;
    public String translate;
    public Long asrId;
}
