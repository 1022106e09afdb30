/*
 * Carries one real-time transcription update for a recording: device, record, request and ASR ids,
 * channel and phase, recognised and translated text with the offsets they cover, and error
 * details. clone returns a field-by-field copy.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class RealTimeTransferStatus implements Cloneable{
    public String deviceId;
    public String recordId;
    public String requestId;
    public Long asrId;
    public Integer channel;   // 1: home_channel, 2: guideline_channel
    public Integer phase;   // 0: 实时录音状态,  1:本地单文件传输
    public Integer status;
    public String text;
    public Long beginOffset;
    public String translateText;
    public Integer translateStatus;
    public Long endOffset;
    public Integer errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return "RealTimeTransferStatus{" +
                "deviceId='" + deviceId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", asrId=" + asrId +
                ", channel=" + channel +
                ", phase=" + phase +
                ", status=" + status +
                ", text='" + text + '\'' +
                ", beginOffset=" + beginOffset +
                ", translateText=" + translateText +
                ", translateStatus=" + translateStatus +
                ", endOffset=" + endOffset +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    /**
     * Strings and boxed numbers are immutable, so reassigning a field on the copy leaves the
     * original unchanged.
     */
    @Override
    public RealTimeTransferStatus clone() {
        try {
            return (RealTimeTransferStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception cannot occur; the AssertionError
            // marks that path and lets clone drop the checked exception from its signature.
            throw new AssertionError("Cloning not supported", e);
        }
    }
}
