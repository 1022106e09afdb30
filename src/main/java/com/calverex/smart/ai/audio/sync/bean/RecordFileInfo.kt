/*
 * Immutable value type holding an audio file's local and cloud storage metadata.
 */
package com.calverex.smart.ai.audio.sync.bean

/**
 * Every field is nullable but has no default, so callers must pass each one, if only as null.
 */
data class RecordFileInfo(
    val audioFormat: Int?,
    val cloudBucketName: String?,
    val storageKey: String?,
    val cloudFileId: String?,
    val fileVersion: Int?,
    val fileName: String?,
    val filePath: String?,
    val amplitude: String?,
    val cloudSyncStatus: Int?,
    val cloudFileMd5: String?,
    val localFileMd5: String?,
    val cloudFileSize: Long?,
    val gmtCreate: Long?,
    val gmtModified: Long?
)
