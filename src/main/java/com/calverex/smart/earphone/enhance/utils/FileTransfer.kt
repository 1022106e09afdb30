/*
 * Converts a recorded Opus file into an MP3 file and feeds the decoded audio to an amplitude saver
 * on the way. transformMp3File reads fixed-size Opus frames, decodes each one to PCM, widens mono
 * PCM to stereo when channels is 1, and writes the result through the shared MP3 creator.
 * createFile asks that same creator for a file named note_<recordId>.mp3. The MP3 creator and the
 * amplitude saver are created lazily and kept for the life of the instance. The Opus decoder is
 * rebuilt on every conversion and destroyed in finally.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeSaver
import com.calverex.smart.ai.audio.impl.transform.LargeMonoPcmToStereoAudioTransformer
import com.calverex.smart.ai.audio.impl.transform.LargeOpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.mp3.LargeMp3FileCreator

import java.io.File

/**
 * 文件转换类
 */
class FileTransfer(amplitudeFilePath: String) {
    private val largeMp3FileCreator by lazy {
        LargeMp3FileCreator()
    }

    private val monoPcmToStereoAudioTransformer = LargeMonoPcmToStereoAudioTransformer()
    private val amplitudeAnalyser: AmplitudeSaver by lazy {
        AmplitudeSaver(amplitudeFilePath = amplitudeFilePath)
    }
    private lateinit var opusToPcmAudioTransformer: LargeOpusToPcmAudioTransformer

    fun createFile(recordId: String): File {
        return largeMp3FileCreator.create(
            "note_$recordId.mp3",
            recordId,
            FileProperty(),
        )
    }

    /**
     * 音频解码，opus -> pcm -> mp3
     */
    fun transformMp3File(
        devId: String,
        channels: Int,
        opusFile: File,
        outputFile: File,
    ): Boolean {
        L.i(
            "earphone_enhance_ByteExtension",
            "transformMp3File devId:$devId  opusFile:${opusFile.name} channels:$channels"
        )
        val findFileInputStream = opusFile.inputStream()
        // The decoder is rebuilt on every call because the finally block destroys the previous
        // one; lateinit means it must be set here before any use.
        opusToPcmAudioTransformer =
            LargeOpusToPcmAudioTransformer(16000, channels, 16000, 1)
        return try {
            // Each read takes one Opus frame: 40 bytes for mono input, and 80 for any other
            // channel count.
            val opusBuf = ByteArrayPool.getInstance()
                .obtainBuffer(if (channels == 1) 40 else 40 * 2)
            // This 1280-byte buffer is reused by the stereo transformer for every frame.
            val pcmBuf = ByteArrayPool.getInstance().obtainBuffer(1280)
            while (findFileInputStream.read(opusBuf) != -1) {
                val pcmMonoBytes = opusToPcmAudioTransformer.input(opusBuf)
                val mp3PcmBytes = if (channels == 1) {
                    monoPcmToStereoAudioTransformer.input(pcmMonoBytes, pcmBuf)
                } else {
                    pcmMonoBytes
                }
                // 音频数据分析
                amplitudeAnalyser.putAudioData(pcmMonoBytes, channels)
                // For mono input this writes the widened stereo PCM, otherwise the decoded PCM
                // unchanged; the amplitude saver above gets the data before widening.
                largeMp3FileCreator.write(outputFile, mp3PcmBytes)
            }
            // Closing and flushing happen only after the whole input is consumed; if any exception
            // occurs they are skipped and false is returned.
            amplitudeAnalyser.close()
            largeMp3FileCreator.flush()
            ByteArrayPool.getInstance().returnBuf(opusBuf)
            true
        } catch (e: Exception) {
            L.e("earphone_enhance_ByteExtension", "transformMp3File failed: ${e.message}")
            e.printStackTrace()
            false
        } finally {
            // Cleanup runs on both success and failure, so the stream and decoder are released
            // even when a frame fails to decode.
            findFileInputStream.close()
            opusToPcmAudioTransformer.onDestroy()
            monoPcmToStereoAudioTransformer?.onDestroy()
            fileHandle?.finish(FileType.MP3, outputFile)
            largeMp3FileCreator.finish()
        }
    }
}
