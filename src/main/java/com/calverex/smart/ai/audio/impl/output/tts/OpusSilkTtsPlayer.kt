package com.calverex.smart.ai.audio.impl.output.tts

/**
 * ogg opus tts播放器
 *
 */
class OpusSilkTtsPlayer(
    deviceId: String,
    sampleRate: Int,
    channel: Int,
    bitRate: Int,
    reverse: Boolean? = false
) : BaseOpusTtsPlayer(
    deviceId, sampleRate, channel, bitRate, 0, reverse
)
