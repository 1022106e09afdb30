package com.calverex.smart.audio.file.input.debug

import android.util.Log
import com.calverex.smart.api.MicroContext
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * Debug utility class to write PCM data to a file for debugging
 * Helper class that encapsulates all PCM file writing logic
 * 
 * @param sourceFilePath Source file path for extracting the file name
 * @param subDirectory Sub-directory name for organizing debug files
 */
class DebugPcmWriter(
    private val sourceFilePath: String,
    private val subDirectory: String = "input"
) {
    /**
     * Both stay null when init was not called or failed, and write then does nothing.
     */
    private var debugPcmFile: File? = null
    private var debugPcmOutputStream: FileOutputStream? = null

    /**
     * Initialize PCM debug file
     * Creates the file structure and output stream
     */
    fun init() {
        try {
            // Null when shared storage is unavailable. In that case the writer stays disabled.
            val debugDir = MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles")
            if (debugDir == null) {
                Log.w(TAG, "Failed to get debug directory")
                return
            }

            val subDir = File(debugDir, subDirectory)
            if (!subDir.exists()) {
                val created = subDir.mkdirs()
                if (!created) {
                    Log.w(TAG, "Failed to create sub directory: ${subDir.absolutePath}")
                    return
                }
                Log.d(TAG, "Debug sub directory created: ${subDir.absolutePath}")
            }

            // Source file name without extension
            val fileName = File(sourceFilePath).nameWithoutExtension
            // The millisecond timestamp keeps repeated runs from overwriting each other. For
            // example, "/a/song.mp3" with subDirectory "input" and timestamp 123456 gives
            // "song_input_123456.pcm".
            val timestamp = System.currentTimeMillis()
            val pcmFileName = "${fileName}_${subDirectory}_${timestamp}.pcm"
            debugPcmFile = File(subDir, pcmFileName)

            debugPcmOutputStream = FileOutputStream(debugPcmFile)
            Log.d(TAG, "Debug PCM file created: ${debugPcmFile?.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create debug PCM file: ${e.message}", e)
            // Both are reset so that a half-created stream is never written to.
            debugPcmFile = null
            debugPcmOutputStream = null
        }
    }

    /**
     * Write PCM data to debug file
     * Handles ByteBuffer position and bounds correctly without affecting original buffer
     *
     * @param buffer PCM data as ByteBuffer
     */
    fun write(buffer: ByteBuffer) {
        if (debugPcmOutputStream == null) {
            return
        }
        try {
            // The duplicate shares the buffer's content but has its own position and limit, so the
            // caller's position stays where it was.
            val duplicate = buffer.duplicate()
            // Get available bytes from current position to limit
            val availableBytes = duplicate.remaining()
            if (availableBytes <= 0) {
                return
            }

            // Create byte array for available data
            val bytes = ByteArray(availableBytes)
            // This advances only the duplicate and copies every byte from position to limit.
            duplicate.get(bytes)

            debugPcmOutputStream?.write(bytes)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to write PCM data to debug file: ${e.message}", e)
        }
    }

    /**
     * Close debug PCM file and output stream
     */
    fun close() {
        try {
            // If flush or close throws, the stream field is not cleared, and later writes still
            // try to use it.
            debugPcmOutputStream?.flush()
            debugPcmOutputStream?.close()
            debugPcmOutputStream = null

            val file = debugPcmFile
            if (file != null) {
                val fileSize = file.length()
                Log.d(TAG, "Debug PCM file closed: ${file.absolutePath}, size: $fileSize bytes")
                debugPcmFile = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to close debug PCM file: ${e.message}", e)
        }
    }

    companion object {
        private const val TAG = "DebugPcmWriter"
    }
}
