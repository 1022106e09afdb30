/*
 * Repeats RecordTask's seven fields and adds record and device ids, transfer and business types,
 * translation languages, the needTranslate and needTts flags, the current real-time asr id and the
 * audio source. Its six booleans default to false; the other fields may be null.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferTask {
    public Integer state;
    public Integer recordType;
    public Long userRecordDuration;
    public boolean isStarting;
    public boolean isPausing;
    public boolean isResuming;
    public boolean isStoping;
    public String recordId;
    public String devId;
    public Integer transferType;
    public boolean needTranslate;
    public Integer businessType;
    public String originalLanguage;
    public String targetLanguage;
    public boolean needTts;
    public String currentRealTimeAsrId;
    public Integer audioSource;
}
