/*
 * Describes sample rate, channel count and bit depth for file output, defaulting to 16 kHz stereo
 * 16-bit, and lists accepted values for each.
 */
package com.calverex.smart.earphone.enhance.bean

/**
 * Audio parameters for file output
 */
data class FileOutputAudioParams(
    val sampleRate: Int = DEFAULT_SAMPLE_RATE,
    val channels: Int = DEFAULT_CHANNELS,
    val bitsPerSample: Int = DEFAULT_BITS_PER_SAMPLE
) {
    companion object {
        // Validation ranges
        @JvmField
        val VALID_SAMPLE_RATES = setOf(8000, 11025, 16000, 22050, 44100, 48000, 96000, 192000)
        @JvmField
        val VALID_CHANNELS = setOf(1, 2)
        @JvmField
        val VALID_BITS_PER_SAMPLE = setOf(8, 16, 24, 32)

        const val DEFAULT_SAMPLE_RATE = 16000
        const val DEFAULT_CHANNELS = 2
        const val DEFAULT_BITS_PER_SAMPLE = 16

        @JvmStatic
        fun default() = FileOutputAudioParams(
            sampleRate = DEFAULT_SAMPLE_RATE,
            channels = DEFAULT_CHANNELS,
            bitsPerSample = DEFAULT_BITS_PER_SAMPLE
        )
    }
}
