/*
 * Passes sample rate, channel count and bit rate to OpusUtils.createDecoderRate on every call and
 * returns its Long result.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.opus.utils.OpusUtils
import java.util.HashMap

object OpusToPcmDecoderFactory {
    private val decodersMap: MutableMap<String, Long> = HashMap()

    fun get(sampleRate: Int, channels: Int, bitRate: Int): Long {
        return OpusUtils.getInstant().createDecoderRate(sampleRate, channels, bitRate)
    }
}
