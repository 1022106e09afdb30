/*
 * Encodes each PCM buffer into one Opus frame. The encoder handle comes from
 * PcmToOpusEncoderFactory for the given rate, channels, bit rate and application type. The audio
 * processor is created up front, and strategy switches its 3A features. input runs the processor,
 * converts the bytes to 16-bit samples and encodes them into a buffer taken from ByteArrayPool.
 * That buffer's size is derived from bit rate and channel count.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.channel.byteArrayToShortArray
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.ai.audio.utils.getOpusBytesPerFrame
import com.calverex.smart.ai.audio.utils.PcmToOpusEncoderFactory
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.opus.utils.OpusApplicationType
import com.calverex.smart.opus.utils.OpusUtils

class PcmToOpusAudioTransformer(
    val sampleRate: Int,
    val channel: Int,
    val bitRate: Int,
    val frameCount: Int,
    val applicationType: OpusApplicationType
) : AbsAudioTransformer() {

    val encoderHandler =
        PcmToOpusEncoderFactory.get(sampleRate, channel, bitRate, applicationType)

    var audioProcessor: ThingAudioProcessorInterface? =
        ThingAudioProcessorManager.createAudioProcessor(
            sampleRate, channel
        )

    /**
     * This is computed on the first input call and reused for every later frame.
     */
    val bufferSize: Int by lazy {
        getOpusBytesPerFrame(bitRate, channel = channel)
    }


    override fun origin(): AudioCodec {
        return AudioCodec.PCM
    }

    override fun target(): AudioCodec {
        return AudioCodec.OPUS
    }

    override fun strategy(
        ancEnable: Boolean, ancLevel: Int, agcEnable: Boolean, aecEnable: Boolean
    ) {
        audioProcessor?.apply {
            with(AudioProcessorFactory) { enable3A(
                ancEnable = ancEnable,
                agcEnable = agcEnable,
                aecEnable = aecEnable,
                ancLevel = ancLevel
            ) }
        }
    }

    override fun input(input: ByteArray): ByteArray {
        // The pooled buffer is returned directly, so the caller receives the whole buffer. The
        // encoder's return value is not used to trim it.
        val out = ByteArrayPool.getInstance().obtainBuffer(bufferSize)
        // Without a processor, the raw input is encoded unchanged.
        val processedData = audioProcessor?.processStream(input, input.size) ?: input
        OpusUtils.instant
            .encode(
                encoderHandler,
                byteArrayToShortArray(processedData),
                0,
                out
            )
        return out
    }


    override fun onDestroy() {
        super.onDestroy()
        // Nulling after destroy makes later input calls encode unprocessed PCM.
        audioProcessor?.destroy()
        audioProcessor = null
    }


    companion object {
        /**
         * Frame duration in milliseconds, exposed for callers.
         */
        const val OPUS_FRAME_DURATION_MS = 120

        const val OPUS_SAMPLE_RATE = 16000

        const val OPUS_BIT_RATE = 48000

        private const val TAG = "PcmToOpusAudioTransformer"
    }
}
