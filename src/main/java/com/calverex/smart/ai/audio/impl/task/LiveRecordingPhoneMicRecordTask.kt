/*
 * Records from the phone microphone input and passes the raw PCM through PcmEnhanceTransformer
 * with agc and aec enabled. In debug builds it also writes two PCM files that share one timestamp:
 * the raw bytes in onReceive and the transformed bytes in onTransformedAudioReceive1. Both streams
 * are closed in onDestroy.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.transform.PcmEnhanceTransformer
import com.calverex.smart.ai.audio.task.fileOutputDir
import com.calverex.smart.ai.audio.utils.PhoneMicAudioInputFactory
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.stencil.app.GlobalConfig
import java.io.BufferedOutputStream
import java.io.File

open class LiveRecordingPhoneMicRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) : AbsRecordTask(devId, audioReceiver), IAudioReceiver {
    var originPcmFos: BufferedOutputStream? = null
    var transformedPcmFos: BufferedOutputStream? = null

    init {

        if (GlobalConfig.DEBUG) {
            // One timestamp is used for both files so the origin and transformed dumps of a
            // session can be paired.
            val timestamp = System.currentTimeMillis()
            originPcmFos =
                File(fileOutputDir(), "${TAG()}_origin_${devId}_$timestamp.pcm").outputStream()
                    .buffered()
            transformedPcmFos =
                File(fileOutputDir(), "${TAG()}_transformed_${devId}_$timestamp.pcm").outputStream()
                    .buffered()
        }
    }

    override fun outputCodec(): AudioCodec {
        return audioInput.audioCodec()
    }

    override fun TAG(): String = "LiveRecordingPhoneMicRecordTask"

    override fun createAudioInput(): IAudioInput {
        return PhoneMicAudioInputFactory.create(deviceId)
    }

    override suspend fun onReceive(bytes: ByteArray) {
        // The raw dump is written before super.onReceive, so it holds the bytes as they arrived
        // from the input.
        originPcmFos?.write(bytes)
        super.onReceive(bytes)
    }

    override fun onTransformedAudioReceive1(bytes: ByteArray) {
        transformedPcmFos?.write(bytes)
    }

    override fun createAudioTransformer(): IAudioTransformer {
        return PcmEnhanceTransformer(AudioCodec.PCM_L16_16KHZ_MONO, 16000, 1).also {
            it.strategy(ancEnable = false, ancLevel = 1, agcEnable = true, aecEnable = true)
        }
    }

    override fun onDestroy() {
        // Closing flushes the buffered streams. Setting them to null makes any later write through
        // the ?. calls a no-op, and all of this happens before super.onDestroy runs.
        originPcmFos?.close()
        transformedPcmFos?.close()
        originPcmFos = null
        transformedPcmFos = null
        super.onDestroy()
    }
}
