/*
 * One real-time recognition entry holding text, asr and translate strings, a begin and end offset
 * pair, and ids linking it to a record and a transfer entry. Every field is a reference type and
 * may be null.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferRealTimeItem {
    public String text;
    public String asr;
    public String translate;
    public Long asrId;
    public Long beginOffset;
    public Long endOffset;
    public Integer channel;
    public Integer status;
    public String requestId;
    public String recordId;
    public String ttsPath;
    public Long recordTransferId;
}
