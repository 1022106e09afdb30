package com.calverex.smart.earphone.enhance.executor.impl

import android.util.Log
import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeAnalyser
import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.earphone.enhance.FileImportTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IFileImportTask
import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams
import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.mp3.LargeMp3FileCreator
import com.calverex.smart.earphone.enhance.executor.AbsFileImportExecutor
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * File import executor that writes the imported audio into an MP3 file.
 * Extends AbsFileImportExecutor and implements the output initialization and write logic.
 */
class FFmpegFileImportExecutor(
    file: InjectedAudioFile,
    recordId: String,
    private val outputBitrate: Int
) : AbsFileImportExecutor(file, recordId) {

    // MP3 file creator for large file support
    private val mp3FileCreator = LargeMp3FileCreator()

    // Output file
    private var outputFile: File? = null

    // File property for MP3 encoding
    private var property: FileProperty? = null

    // Amplitude analyser
    private val amplitudeAnalyser = AmplitudeAnalyser(10)

    override fun TAG(): String = "FFmpegFileImportExecutor"

    override fun createFileImportTask(): IFileImportTask {
        return FileImportTaskFactory.create(file, this as IAudioFileImporterReceiver)
    }

    /**
     * Initialize the output file.
     * Creates the MP3 file using LargeMp3FileCreator and stores its path in the DB.
     */
    override fun initializeOutput(): Boolean {
        return try {
            // Requires a task to be set before output is initialised; a missing task throws here
            // and is reported as MP3_CREATE_FAILED by the catch below.
            val tempOutputParams = currentTask!!.outputParams()

            // Create FileProperty for MP3 encoding
            property = FileProperty(
                sampleRate = tempOutputParams.sampleRate,
                channels = tempOutputParams.channels,
                bitrate = outputBitrate,
                bitDepth = tempOutputParams.bitsPerSample
            )

            // Create MP3 file using LargeMp3FileCreator
            val recordingFileName = "$recordId.mp3"
            outputFile = mp3FileCreator.create(recordingFileName, recordId, property!!)

            if (outputFile == null) {
                Log.e(TAG(), "Failed to create output file: create() returned null")
                onFatalError(
                    FileImportStatus.MP3_CREATE_FAILED.code,
                    FileImportStatus.MP3_CREATE_FAILED.msg
                )
                // Returns from initializeOutput itself, so the trailing true is skipped.
                return false
            }

            // Update DB with output file path
            val outputFilePath = outputFile!!.absolutePath
            // The DB path update runs asynchronously, so true is returned before the path is
            // stored.
            executorScope.launch {
                fileDbManager.updateImportPath(file.key, outputFilePath)
            }
            true
        } catch (e: Exception) {
            Log.e(TAG(), "Failed to create output file: ${e.message}", e)
            onFatalError(
                FileImportStatus.MP3_CREATE_FAILED.code,
                FileImportStatus.MP3_CREATE_FAILED.msg
            )
            false
        }
    }

    /**
     * Calculate amplitude and queue the PCM data for writing.
     */
    override suspend fun processData(bytes: PooledByteArray) {
        // Amplitude is taken before the null check, so it is recorded even when the data is
        // dropped. Needs initializeOutput to have set property first.
        calculateAmplitude(bytes.buffer)
        if (outputFile == null) {
            Log.e(TAG(), "Output file is null, cannot write data")
            return
        }
        // Only reached with a non-null outputFile, which lets doWrite use outputFile!!.
        sendToWriteQueue(bytes)
    }

    /**
     * Write data to MP3 file
     */
    @Throws(IOException::class)
    override suspend fun doWrite(data: ByteArray) {
        mp3FileCreator.write(outputFile!!, data)
    }

    /**
     * Calculate amplitude using AmplitudeAnalyser.
     */
    override fun calculateAmplitude(data: ByteArray) {
        // Only non-null results from the analyser are appended.
        amplitudeAnalyser.putAudioData(
            data, property!!.channels
        )?.let { amplitude ->
            amplitudes.add(amplitude)
        }
    }

    /**
     * Handle completion: flush writes, finish the MP3 file and report the result.
     */
    override suspend fun onImportComplete() {
        try {
            // Short pause before closing the write channel
            delay(50)

            // Close the channel and wait for write coroutine to finish
            writeChannel.close()
            // All queued writes must land before finish(); finishing earlier would cut off the
            // tail of the audio.
            writeJob?.join()

            // Finish MP3 file encoding
            if (outputFile != null) {
                mp3FileCreator.flush()
                mp3FileCreator.finish()
            }

            val filePath = outputFile?.absolutePath
            if (filePath == null) {
                Log.e(TAG(), "Output file path is null")
                onFatalError(FileImportStatus.FILE_NOT_FOUND.code, "Output file path is null")
                return
            }

            // Calculate duration
            val localOutputParams = currentTask?.outputParams()
            val duration = if (currentTask != null && localOutputParams != null) {
                // Example: 16000 Hz, 1 channel, 16 bits gives 32000 bytes/s, so 64000 bytes give
                // 2000 ms.
                calculateDuration(size.get(), localOutputParams)
            } else {
                0L
            }
            // Generate amplitude string from a snapshot of the list
            val amplitudeString = if (amplitudes.isNotEmpty()) {
                ArrayList(amplitudes).joinToString(",")
            } else null

            // Notify success
            notifySuccess(outputFile?.name, amplitudeString, duration)
            Log.d(
                TAG(),
                "Import complete: fileKey=${file.key}, filePath=$filePath, amplitudeCount=${amplitudes.size}"
            )
        } catch (e: Exception) {
            Log.e(TAG(), "Failed to complete import: ${e.message}", e)
            onFatalError(
                FileImportStatus.FILE_NOT_FOUND.code,
                e.message ?: "Unknown error"
            )
        }
    }

    /**
     * Calculate duration in milliseconds
     */
    private fun calculateDuration(sizeBytes: Int, params: FileOutputAudioParams?): Long {
        if (sizeBytes <= 0 || params == null) return 0L
        // Bits are rounded up to whole bytes: 16 bits gives 2 bytes, 12 bits also 2, 24 bits gives
        // 3.
        val bytesPerSecond = params.sampleRate * params.channels * ((params.bitsPerSample + 7) / 8)
        // Multiplying by 1000L does the math in Long; an Int product would overflow above about
        // 2.1 MB.
        return (sizeBytes * 1000L) / bytesPerSecond
    }
}
