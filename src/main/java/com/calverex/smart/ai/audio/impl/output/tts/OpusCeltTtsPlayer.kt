package com.calverex.smart.ai.audio.impl.output.tts

/**
 * ogg opus Celt tts播放器
 *
 */
class OpusCeltTtsPlayer(
    deviceId: String,
    sampleRate: Int,
    channel: Int,
    bitRate: Int,
    reverse: Boolean? = false
) : BaseOpusTtsPlayer(
    deviceId, sampleRate, channel, bitRate, 1, reverse
)
