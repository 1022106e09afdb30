/*
 * Carries every field of TranslateFile plus filePath and amplitudes, in a different order;
 * amplitudes is a plain string, as in RecordTransferResult.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TranslateFileDetail {
    public Long fileId;
    public String filePath;
    public String amplitudes;
    public Integer source;
    public String name;
    public String originalText;
    public String targetText;
    public Long duration;
    public Long recordTime;
    public Integer status;
    public Integer recordType;
    public Long noteFileId;
    public String deviceId;
    public String recordId;
}
