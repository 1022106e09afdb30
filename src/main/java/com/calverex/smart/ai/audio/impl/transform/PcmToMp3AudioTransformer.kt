/*
 * Encodes PCM buffers to MP3, optionally enhancing them first. The encoder is created and
 * initialized in init. The enhancement processor exists only after strategy runs, so buffers sent
 * before then are encoded without enhancement. Each input call processes first and encodes second.
 * onDestroy releases the processor, and later input calls encode raw PCM again.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.mp3codec.ThingMP3CodecManager
import com.calverex.smart.mp3codec.api.ThingMP3EncoderInterface

open class PcmToMp3AudioTransformer(
    private val sampleRate: Int,
    private val channel: Int, private val bitRate: Int
) : AbsAudioTransformer() {
    var audioProcessor: ThingAudioProcessorInterface? = null
    val TAG = "Mp3ToPcmAudioTransformer"
    var mp3Eecoder: ThingMP3EncoderInterface? = null

    init {
        ThingMP3CodecManager.init()
        mp3Eecoder = ThingMP3CodecManager.createMP3Encoder()
        // An initialize result of -1 only logs an error, and construction still completes.
        if (mp3Eecoder?.initialize(sampleRate, channel, bitRate) == -1) {
            L.e(TAG, "mp3encoderHandler create fail")
        } else {
            L.d(TAG, "mp3encoderHandler initialized")
        }
    }

    override fun origin(): AudioCodec {
        return AudioCodec.PCM
    }

    override fun target(): AudioCodec {
        return AudioCodec.MP3
    }

    override fun strategy(
        ancEnable: Boolean,
        ancLevel: Int,
        agcEnable: Boolean,
        aecEnable: Boolean
    ) {
        // Each call builds a fresh processor. enable3A is true when any one of the three flags is
        // set.
        audioProcessor = AudioProcessorFactory.newInstance(
            sampleRate = sampleRate,
            channel = channel, enable3A = (ancEnable || agcEnable || aecEnable),
            ancEnable = ancEnable, agcEnable = agcEnable, aecEnable = aecEnable,
            ancLevel = ancLevel,
        )
    }

    override fun input(input: ByteArray): ByteArray {
        val processorEnhance = audioProcessor?.processStream(input, input.size) ?: input
        // With no encoder, the processed PCM is returned as is, not as MP3.
        return mp3Eecoder?.encodeFrame(processorEnhance, processorEnhance.size) ?: processorEnhance
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying before nulling means later input calls skip enhancement and never touch a
        // released processor.
        audioProcessor?.destroy()
        audioProcessor = null
    }
}
