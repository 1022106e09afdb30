/*
 * Full record transfer entry: identifiers, type codes, timing, integer status values, file paths,
 * language settings and offline upload progress. Integer and Long fields may be null, while the
 * four boolean flags default to false, so an unset flag cannot be told apart from an explicit
 * false. filePath and wavFilePath are held as separate paths.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferResult {
    public Long recordTransferId;
    public String deviceId;
    public String deviceUniqueId;
    public String recordId;
    public Integer recordType;
    public Integer transferType;
    public Long duration;
    public Long recordTime;
    public Integer visit;
    public Integer transfer;
    public Integer linkShared;
    public String name;
    public String amplitudes;
    public Integer audioFormat;
    public Integer noteFileConvertState;
    public String filePath;
    public Integer summary;
    public Integer source;
    public Integer status;
    public Integer cloudSyncStatus;
    public Integer translateState;

    public String wavFilePath;

    public String originalLanguage;

    public String targetLanguage;

    public Integer transcriptionStatus;

    public boolean needTranslate;

    public boolean cloudTranscription;

    /**
     * Primitive flag, so a value that is never set reads as false rather than null.
     */
    public boolean remove;
    public String agentId;

    public Long directoryId;
    public String storageKey;
    public Integer offlineUploadStatus;
    public Integer offlineUploadProgress;
    public boolean isFromCloud;

}
