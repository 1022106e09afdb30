/*
 * Builds the executor that imports an audio file. Every path, including a thrown exception,
 * returns an FFmpegFileImportExecutor built with the current importOutputBitrate.
 */
package com.calverex.smart.earphone.enhance.executor

import android.util.Log
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.earphone.enhance.api.IFileImportExecutor
import com.calverex.smart.earphone.enhance.common.constant.AudioImportConstants
import com.calverex.smart.earphone.enhance.executor.impl.FFmpegFileImportExecutor

object FileImportExecutorFactory {

    private const val TAG = "FIExecutorFactory"

    @JvmStatic
    @Volatile
    var importOutputBitrate: Int = 64000

    /**
     * 创建合适的执行器（全部使用 FFmpeg）
     */
    fun createExecutor(
        file: InjectedAudioFile,
        recordId: String
    ): IFileImportExecutor {
        return try {
            // 检查文件格式支持情况
            val isSupported = file.mimeType?.let { AudioImportConstants.isFFmpegSupported(it) } ?: false
            // This is true only when mimeType is null or empty and the path's extension is
            // supported. Both checks only choose which message is logged.
            val isExtensionSupported = file.mimeType.isNullOrEmpty() && 
                    AudioImportConstants.isFFmpegSupportedByExtension(file.filePath)
            
            if (isExtensionSupported) {
                Log.w(TAG, "mimeType is null, using extension: ${file.filePath}")
            } else if (!isSupported && !isExtensionSupported) {
                Log.e(TAG, "format not supported, mimeType=${file.mimeType}, path=${file.filePath}")
            }
            
            // 统一使用 FFmpeg
            FFmpegFileImportExecutor(file, recordId, importOutputBitrate)
        } catch (e: Exception) {
            // After logging the error, the fallback builds the same executor type as the normal
            // path.
            Log.e(TAG, "createExecutor error: ${e.message}", e)
            // 兜底：默认使用 FFmpeg 执行器
            FFmpegFileImportExecutor(file, recordId, importOutputBitrate)
        }
    }
}
