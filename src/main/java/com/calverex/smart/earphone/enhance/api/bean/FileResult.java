/*
 * Holds a recording file's metadata in plain public fields. It shares most field names with
 * RecordTransferResultBean but lacks that class's sharing, summary, transcription, sync and upload
 * fields.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class FileResult {
    public Integer source;
    public boolean needTranslate;
    public String originalLanguage;
    public String targetLanguage;
    public String deviceUniqueId;
    public String name;
    public String recordId;
    public Long directoryId;
    public String agentId;
    public String storageKey;
    public Long duration;
    public Integer recordType;
    public Long recordTime;
    public Integer audioFormat;
    public String amplitudes;
    public String deviceId;
    public String filePath;
    public String wavFilePath;
    public Integer status;
    /**
     * A primitive boolean here, while RecordTransferResultBean declares visit as Integer, so
     * EarphoneUtils.convertObject between the two skips this field.
     */
    public boolean visit;
    public boolean remove;
    public Long recordTransferId;
    public Integer transfer;
    public Integer transferType;
}
