/*
 * Summary of one translated file: ids, source, name, timing, status, type, and original and target
 * text. TranslateFileDetail holds these fields plus filePath and amplitudes.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TranslateFile {
    public Long fileId;
    public Integer source;
    public String name;
    public Long duration;
    public Long recordTime;
    public Integer status;
    public Integer recordType;
    public Long noteFileId;
    public String originalText;
    public String targetText;
    public String deviceId;
    public String recordId;
}
