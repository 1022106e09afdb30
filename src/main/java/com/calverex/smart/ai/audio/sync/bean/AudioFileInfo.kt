/*
 * Cloud audio file for a record: its URL, name, expiry time and size.
 */
package com.calverex.smart.ai.audio.sync.bean

data class AudioFileInfo(
    val recordId: String,
    val fileUrl: String,
    val fileName: String,
    val expireTime: Long,
    val cloudFileSize: Long,
)
