/*
 * Keeps PCM in its original codec and passes each buffer through one audio processor created at
 * construction. strategy does not replace that processor. It only switches its noise suppression,
 * gain control and echo cancellation features through AudioProcessorFactory.enable3A, so settings
 * apply to the same instance that input uses.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec

internal class PcmEnhanceTransformer(
    val originCodec: AudioCodec,
    val sampleRate: Int,
    val channel: Int
) : AbsAudioTransformer() {
    /**
     * This may be null. In that case strategy does nothing and input returns its argument
     * unchanged.
     */
    var audioProcessor: ThingAudioProcessorInterface? =
        ThingAudioProcessorManager.createAudioProcessor(
            sampleRate, channel
        )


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

    override fun origin(): AudioCodec {
        return originCodec
    }

    /**
     * Target equals origin because only the samples change, not the format.
     */
    override fun target(): AudioCodec {
        return originCodec
    }

    override fun input(input: ByteArray): ByteArray {
        return audioProcessor?.processStream(input, input.size) ?: input
    }
}
