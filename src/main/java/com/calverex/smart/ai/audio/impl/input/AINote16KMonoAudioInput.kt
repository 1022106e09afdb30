/*
 * Adds only a log tag to AbsEarphoneProAudioInput and passes device id, codec and model (default
 * 0) straight through.
 */
package com.calverex.smart.ai.audio.impl.input

import com.calverex.smart.earphone.enhance.bean.AudioCodec

internal class AINote16KMonoAudioInput(
    devId: String,
    codec: AudioCodec,
    model: Int = 0
) : AbsEarphoneProAudioInput(devId, codec, model) {
    override fun TAG() = "AINote16KMonoAudioInput"
}
