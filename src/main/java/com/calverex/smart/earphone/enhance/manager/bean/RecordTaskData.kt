package com.calverex.smart.earphone.enhance.manager.bean

/**
 * This data class represents a record task containing details about the recording session.
 */
data class RecordTaskData(
    /**
     * The ID of the device associated with the record task.
     */
    val deviceId: String,
    /**
     * The type of recording associated with the record task.
     */
    val recordType: Int,
    /**
     * The format of the audio recording.
     */
    val audioFormat: Int,
    /** * The start time of the recording, represented as a timestamp.
     */
    var recordStartTime: Long,
    /**
     * The duration of the recording.
     */
    val recordTime: Long,
    /** * The amplitudes of the audio recording, represented as a string.
     */
    val amplitudes: String,
    /**
     * The name of the record task.
     */
    var name: String,
    /**
     * The file path where the recording is saved.
     */
    val opusFilePath: String,
    /**
     * The file path where the recording is saved as a WAV file.
     */
    var wavFilePath: String,
    /**
     * The type of transfer associated with the record task.
     */
    val transferType: Int?,
    /**
     * Flag indicating whether the recording needs to be translated.
     */
    var needTranslate: Int?,
    /**
     * The original language of the recording.
     */
    var originalLanguage: String?,
    /**
     * The target language for translation.
     */
    var targetLanguage: String?,
    /**
     * The ID of the recording.
     */
    var recordId: String?,
    /**
     * The ID of the agent associated with the record task.
     */
    var agentId: String?,
    /**
     * The transfer value of the record task.
     */
    var transfer: Int? = 0,
    /**
     * The source of the audio, -1 by default.
     */
    var source: Int? = -1,
    /**
     * The ASR state of the audio data.
     */
    var asrState: Int? = 0,
)
