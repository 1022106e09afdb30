/*
 * Decides whether an audio file can be handed to FFmpeg as is, either by its MIME type or by its
 * path's extension. Both checks return false for null or empty input and match case-insensitively
 * against the fixed lists.
 */
package com.calverex.smart.earphone.enhance.common.constant

object AudioImportConstants {
    // FFmpeg 原生支持的 MIME 类型及扩展名
    val FFMPEG_SUPPORTED_MIME_TYPES = arrayOf(
        "audio/mpeg",   // .mp3
        "audio/mp4",    // .m4a
        "audio/wav",    // .wav
        "audio/x-wav",  // .wav 变体
    )

    val FFMPEG_SUPPORTED_EXTENSIONS = arrayOf("mp3", "m4a", "wav")

    /**
     * 判断给定的 MIME 类型是否为 FFmpeg 原生支持的格式
     */
    fun isFFmpegSupported(mimeType: String?): Boolean {
        if (mimeType.isNullOrEmpty()) return false
        val lowerMime = mimeType.lowercase()
        return FFMPEG_SUPPORTED_MIME_TYPES.any { it.equals(lowerMime, ignoreCase = true) }
    }

    /**
     * 根据文件路径的扩展名判断是否为 FFmpeg 原生支持的格式
     */
    fun isFFmpegSupportedByExtension(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        // A path with no dot gives an empty extension and so false; "Song.MP3" gives "mp3" and so
        // true.
        val ext = filePath.substringAfterLast('.', "").lowercase()
        if (ext.isEmpty()) return false
        return FFMPEG_SUPPORTED_EXTENSIONS.any { it.equals(ext, ignoreCase = true) }
    }
}
