/*
 * Carries the values for creating a file record from a device recording: timing, format, language
 * and transcription settings.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * Only transfer and asrState default to 0, so every other argument must be passed, even when it is
 * null.
 */
data class FileCreateParam(
    var deviceUniqueId: String,
    var name: String,
    var recordTime: Long,
    var duration: Long,
    var recordType: Int,
    var audioFormat: Int,
    var deviceId: String,
    var fileName: String?,
    var wavFileName: String?,
    var amplitudes: String?,
    var status: Int,
    var source: Int?,
    var transferType: Int?,
    var needTranslate: Int?,
    var originalLanguage: String?,
    var targetLanguage: String?,
    var recordId: String?,
    var agentId: String?,
    var transfer: Int? = 0,
    var asrState: Int? = 0
)
