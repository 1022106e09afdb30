/*
 * Opens with the same four integer fields as StartRecordConfig, then adds transfer, translation
 * and TTS options with optional TtsConfig and RecordTransfer3AConfig objects. needTts and
 * needTranslate default to false.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StartRecordTransferConfig {
    public Integer recordType;
    public Integer recordChannel;
    public Integer dataTimeout;
    public Integer controlTimeout;
    public Integer ttsEncode;
    public Integer transferType;
    public String agentId;
    public boolean needTts;
    public boolean needTranslate;
    public String originalLanguage;
    public String targetLanguage;
    public Integer f2fChannel;
    public TtsConfig ttsConfig;
    public RecordTransfer3AConfig recordTransfer3Aconfig;
}
