/*
 * Immutable value type carrying the fields for saving one record.
 */
package com.calverex.smart.ai.audio.sync.bean

/**
 * Fields without a default are required and non-null; the nullable ones default to null, so
 * callers can name only those they set.
 */
data class RecordSaveRequest(
    val recordId: String,
    val ownerId: String,
    val deviceId: String,
    val deviceUniqueId: String,
    val name: String,
    val description: String? = null,
    val recordTime: Long,
    val duration: Int,
    val recordType: Int,
    val source: Int,
    val extraInfo: String? = null,
    val attribute: Long? = null,
    val origLang: String? = null,
    val targetLang: String? = null,
    val orderWeight: Int? = null,
    val userId: String? = null,
    val localRecordState: Int? = null
)
