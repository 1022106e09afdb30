package com.calverex.smart.ai.audio.impl.output.tts

import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.TTSEncode

object OpusTtsPlayerFactory {
    fun createOpusTtsPlayer(
        deviceId: String,
        sampleRate: Int,
        channel: Int,
        bitRate: Int,
        ttsEncode: TTSEncode,
        reverse: Boolean? = false
    ): ITtsPlayer {
        // Only OPUS_CELT gets the Celt player; every other encoding gets the Silk player. Both
        // get the same arguments; the Celt player encodes in restricted low-delay mode, the Silk
        // player in VoIP mode.
        return if (ttsEncode == TTSEncode.OPUS_CELT) {
            OpusCeltTtsPlayer(
                deviceId, sampleRate, channel, bitRate, reverse
            )
        } else {
            OpusSilkTtsPlayer(
                deviceId, sampleRate, channel, bitRate, reverse
            )
        }
    }
}
