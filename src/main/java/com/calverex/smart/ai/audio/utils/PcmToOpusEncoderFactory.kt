/*
 * Keeps one native Opus encoder handle for each combination of sample rate, channels, bit rate and
 * application type. It creates the handle through OpusUtils on the first request and returns the
 * cached handle after that.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.opus.utils.OpusApplicationType
import com.calverex.smart.opus.utils.OpusUtils

/**
 * 缓存并复用 jni 层的 PcmToOpusEncoder
 */
object PcmToOpusEncoderFactory {
    private val encodersMap = mutableMapOf<String, Long>()

    fun get(
        sampleRate: Int,
        channels: Int,
        bitRate: Int,
        applicationType: OpusApplicationType,
    ): Long {
        // Changing any parameter yields a different key, and so a new encoder.
        val key = "$sampleRate-$channels-$bitRate-${applicationType.value}"
        val encode = encodersMap[key]
        if (encode != null) {
            return encode
        }
        val encoder = OpusUtils.getInstant().createEncoderRate(
            sampleRate,
            channels,
            bitRate,
            5,
            applicationType.value
        )
        encodersMap[key] = encoder
        return encoder
    }
}
