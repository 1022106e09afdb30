/*
 * Server-side metadata for one recording, keyed by the non-null recordId; every other field is
 * nullable, so callers must handle absent values.
 */
package com.calverex.smart.ai.audio.sync.bean

data class CloudRecordFile(
    val recordId: String,
    val name: String?,
    val description: String?,
    val recordTime: Long?,
    val duration: Int?,
    val recordType: Int?,
    val source: Int?,
    val syncStatus: Int?,
    val cloudSyncStatus: Int?,
    val deviceId: String?,
    val orderWeight: Int?,
    val gmtCreate: Long?,
    val gmtModified: Long?,
    val transcriptionStatus: Int?,
    val translateStatus: Int?,
    val summaryStatus: Int?,
    val shareStatus: Int?,
)
