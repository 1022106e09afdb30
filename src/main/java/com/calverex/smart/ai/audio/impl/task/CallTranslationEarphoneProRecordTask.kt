/*
 * Keeps the parent's stereo codec, transformer and 80-byte splitting, and swaps only the audio
 * input for the call-translation input on the same device id.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.input.EarphoneProCallTranslationAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver

class CallTranslationEarphoneProRecordTask(devId: String, audioReceiver: IAudioReceiver) :
    CallRecordingEarphoneProRecordTask(devId, audioReceiver) {

    /**
     * The new input must still yield the stereo Opus layout that the inherited onReceive splits
     * every 80 bytes.
     */
    override fun createAudioInput(): IAudioInput {
        return EarphoneProCallTranslationAudioInput(deviceId)
    }

    override fun TAG() = "CallTranslationEarphoneProRecordTask"

}
