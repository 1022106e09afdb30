package com.calverex.smart.earphone.enhance.api.bean;

public class RecordTransferRealTimeResult {
    public Long asrId; // this field is count from 1 and auto-increment. it is possible that the asrId is duplicated
    public Long recordTransferId; // It's a random number, it is unique globally.
    public Long beginOffset;
    public Long endOffset;
    public String text;
    public String requestId;
    public String recordId;
    public Integer channel;
    public Integer status;
    /**
     * Primitive int, so an instance that never sets it reads 0, a phone record.
     */
    public int businessType; // 0 for phone record, 1 for tts record
    public String ttsPath;

    /**
     * asr and translate are left out of toString, so log lines do not show them.
     */
    public String asr;
    public String translate;

    @Override
    public String toString() {
        return "RecordTransferRealTimeResult{" +
                "asrId=" + asrId +
                ", recordTransferId=" + recordTransferId +
                ", beginOffset=" + beginOffset +
                ", endOffset=" + endOffset +
                ", text='" + text + '\'' +
                ", requestId='" + requestId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", channel=" + channel +
                ", status=" + status +
                ", businessType=" + businessType +
                ", ttsPath='" + ttsPath + '\'' +
                '}';
    }
}
