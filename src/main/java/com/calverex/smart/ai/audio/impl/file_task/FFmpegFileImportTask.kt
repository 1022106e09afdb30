/*
 * Runs a file import through an input from FFmpegFileInputFactory, reads the output parameters
 * from that input, and forwards received chunks through the base class. When isDebug is true,
 * start opens a .pcm file and transfer copies each chunk into it before the transformer runs. In
 * that mode stop closes the file before the base stop shuts down the input. The transformer is an
 * EmptyAudioTransformer built for PCM_L16_16KHZ_MONO.
 */
package com.calverex.smart.ai.audio.impl.file_task

import android.util.Log
import com.calverex.smart.ai.audio.impl.transform.EmptyAudioTransformer
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audio.file.input.impl.FFmpegFileInputFactory
import com.calverex.smart.earphone.enhance.api.IAudioFileImport
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams
import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import java.io.File
import java.io.FileOutputStream

internal class FFmpegFileImportTask(
    filePath: String,
    executorReceiver: IAudioFileImporterReceiver
) : AbsFileImportTask(filePath, executorReceiver) {

    override fun TAG() = "FFmpegFileImportTask"

    /**
     * Called from the base constructor, before this class's own fields exist. It hands this task
     * itself, not the outer receiver, to the factory.
     */
    override fun createInput(): IAudioFileImport = FFmpegFileInputFactory.create(filePath, this)


    private var isDebug = false
    private var debugPcmFile: File? = null
    private var debugPcmOutputStream: FileOutputStream? = null

    override fun createAudioTransformer(): IAudioTransformer =
        EmptyAudioTransformer(AudioCodec.PCM_L16_16KHZ_MONO)

    override fun outputParams(): FileOutputAudioParams {
        // Only valid while the input exists. After stop or a failed start, input is null and this
        // throws.
        return input!!.outputParams()
    }

    override fun onReceive(bytes: PooledByteArray) {
        // Outside debug mode the buffer passes on unchanged. In debug mode the transfer result
        // replaces it before the base class checks it for emptiness.
        if (isDebug) {
            bytes.setBuffer(transfer(bytes.buffer))
        }
        super.onReceive(bytes)
    }

    override fun transfer(data: ByteArray): ByteArray {
        if (isDebug) {
            try {
                // Writes the bytes before they are transformed. A write failure is only logged,
                // and the data still goes through the transformer.
                debugPcmOutputStream?.write(data)
            } catch (e: Exception) {
                Log.e(TAG(), "Failed to write PCM data to debug file: ${e.message}", e)
            }
        }
        return transformer.input(data)
    }

    override fun start() {
        // Opening the file before super.start means it is ready before the input can deliver any
        // data.
        if (isDebug) {
            // Initialize debug PCM file before starting the task
            initDebugPcmFile()
        }
        super.start()
    }

    override fun stop() {
        // Close debug PCM file before stopping the task
        closeDebugPcmFile()
        super.stop()
    }


    /**
     * Initialize debug PCM file for writing converted PCM data.
     */
    private fun initDebugPcmFile() {
        try {
            // A null directory, a failed mkdirs or any exception leaves the stream null, so
            // transfer skips writing without an error.
            val externalFilesDir = MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles")
            if (externalFilesDir == null) {
                Log.w(TAG(), "Failed to get debug directory")
                return
            }

            // Ensure directory exists
            if (!externalFilesDir.exists()) {
                if (!externalFilesDir.mkdirs()) {
                    Log.w(TAG(), "Failed to create debug directory: ${externalFilesDir.absolutePath}")
                    return
                }
                Log.d(TAG(), "Debug directory created: ${externalFilesDir.absolutePath}")
            }

            // Extract filename without extension and add .pcm extension
            val originalFile = File(filePath)
            val nameWithoutExtension = originalFile.nameWithoutExtension
            // For filePath /data/song.mp3 this gives song_<current millis>.pcm, so each import
            // gets its own file unless two start in the same millisecond.
            val pcmFileName = "${nameWithoutExtension}_${System.currentTimeMillis()}.pcm"
            debugPcmFile = File(externalFilesDir, pcmFileName)
            debugPcmOutputStream = FileOutputStream(debugPcmFile!!)
            Log.d(TAG(), "Debug PCM file created: ${debugPcmFile?.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG(), "Failed to create debug PCM file: ${e.message}", e)
            debugPcmFile = null
            debugPcmOutputStream = null
        }
    }

    /**
     * Close debug PCM file and flush remaining data.
     */
    private fun closeDebugPcmFile() {
        try {
            // Flushes before closing, then logs the final size. Both fields are cleared, so a
            // second stop finds nothing to close.
            debugPcmOutputStream?.flush()
            debugPcmOutputStream?.close()
            debugPcmOutputStream = null
            debugPcmFile?.let { file ->
                val fileSize = file.length()
                Log.d(TAG(), "Debug PCM file closed: ${file.absolutePath}, size: $fileSize bytes")
                debugPcmFile = null
            }
        } catch (e: Exception) {
            Log.e(TAG(), "Failed to close debug PCM file: ${e.message}", e)
        }
    }
}
