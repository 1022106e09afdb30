/*
 * Chooses the phone microphone input for a device: DebugPhoneMicAudioInput with the configured
 * strategy while debugStrategy is set, otherwise PhoneMicAudioInput.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.ai.audio.impl.input.DebugPhoneMicAudioInput
import com.calverex.smart.ai.audio.impl.input.PhoneMicAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.bean.AudioFrontInputConfig

object PhoneMicAudioInputFactory {

    /**
     * 当前调试策略。若非空，返回 [DebugPhoneMicAudioInput]；
     * 若为 null，返回 [PhoneMicAudioInput]。
     */
    @Volatile
    var debugStrategy: AudioFrontInputConfig? = null

    fun create(devId: String): IAudioInput {
        // Read once into a local, so the null check and the constructor see the same value even if
        // another thread changes it meanwhile.
        val strategy = debugStrategy
        return if (strategy != null) {
            DebugPhoneMicAudioInput(devId, strategy)
        } else {
            PhoneMicAudioInput(devId)
        }
    }

}
