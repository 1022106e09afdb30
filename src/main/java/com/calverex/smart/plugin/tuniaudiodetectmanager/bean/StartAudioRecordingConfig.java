/*
 * Options for starting a recording: record and transfer types, translation languages, feature
 * switches, audio source, and optional RecordTransfer3AConfig and TtsConfig objects. Audio source
 * and TTS config each appear both as a single value and as a list. The five booleans default to
 * false, so each feature switch stays off unless set.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

public class StartAudioRecordingConfig {
    public Integer recordType;
    public Integer transferType;
    public String agentId;
    public boolean needTranslate;
    public String originalLanguage;
    public String targetLanguage;
    public Integer businessType;
    public boolean needTts;
    public RecordTransfer3AConfig recordTransfer3Aconfig;
    public boolean needAsr;
    public boolean needAmplitude;
    public Integer audioSource;
    public TtsConfig ttsConfig;
    public Integer f2fChannel;
    public boolean needAutoRecognize;
    public List<Integer> audioSourceList;
    public List<TtsConfig> ttsConfigList;
    public Integer startLivingStatus;
    public Integer ttsEncode;
}
