/*
 * Measures levels on a stream of PCM buffers by counting every call and computing a rounded
 * amplitude only on every frameInterval-th call.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import com.calverex.smart.ai.audio.utils.toTwoDecimals
import com.calverex.smart.earphone.enhance.api.IAudioAmplitude

class AmplitudeAnalyser(
    /**
     * 间隔N帧采样一次
     */
    val frameInterval: Int = 10,
    private val algorithm: AmplitudeAlgorithm = AmplitudeAlgorithm.RMS
) : IAudioAmplitude {

    var count: Long = 0

    override fun putAudioData(pcmData: ByteArray, channels: Int): Float? {
        // The counter advances before validation, so rejected buffers still count; with the
        // default of 10, calls 10, 20 and 30 are measured.
        count++
        if (pcmData == null || channels <= 0 || pcmData.size < channels * 2) return null
        return count.takeIf {
            it % frameInterval == 0L
        }?.let { _ ->
            AmplitudeCalculator.calculateNormalized(pcmData, channels, algorithm)
        }?.let {
            it.toTwoDecimals()
        }

    }
}
