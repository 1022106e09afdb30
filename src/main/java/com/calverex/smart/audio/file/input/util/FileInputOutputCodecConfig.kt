/*
 * Holds a sample rate, channel count and bit depth for file audio output. It rejects values
 * outside the valid lists in FileOutputAudioParams, and get builds a new params object from the
 * current values on each call.
 */
package com.calverex.smart.audio.file.input.util

import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams

class FileInputOutputCodecConfig(sampleRate: Int = 16000, channels: Int = 2, bitsPerSample: Int = 16) {
    val validSampleRates = FileOutputAudioParams.VALID_SAMPLE_RATES
    val validChannels = FileOutputAudioParams.VALID_CHANNELS
    val validBitsPerSample = FileOutputAudioParams.VALID_BITS_PER_SAMPLE
    /**
     * An invalid assignment is ignored and the previous value stays. The constructor value is
     * stored without this check.
     */
    var sampleRate : Int = sampleRate
        set(value) {
            field = if (value !in validSampleRates) field else value
        }
    var channels : Int = channels
        set(value) {
            field = if (value !in validChannels) field else value
        }
    var bitsPerSample : Int = bitsPerSample
        set(value) {
            field = if (value !in validBitsPerSample) field else value
        }

    fun get(): FileOutputAudioParams {
        return FileOutputAudioParams(sampleRate = sampleRate, channels = channels, bitsPerSample = bitsPerSample)
    }

    /**
     * Goes through the setters, so each default applies only if it is in its valid list.
     */
    fun resetToDefault() {
        sampleRate = 16000
        channels = 2
        bitsPerSample = 16
    }

}
