/*
 * Pairs each output format with a numeric code and its name as a string.
 */
package com.calverex.smart.earphone.enhance.api.bean

enum class AudioOutputType(val code: Int, val format: String) {
    PCM_MONO_16K(0, "PCM_MONO_16K"),       // PCM单通道16k
    OPUS_MONO_16K(1, "OPUS_MONO_16K")      // OPUS单通道16k
}
