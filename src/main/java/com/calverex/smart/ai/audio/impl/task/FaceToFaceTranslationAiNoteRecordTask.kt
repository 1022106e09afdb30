/*
 * Subclass of AbsRecordTask, built from a device id and an audio receiver, that overrides the base
 * hooks for audio input, output codec and transformer and sets its own log tag.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec

class FaceToFaceTranslationAiNoteRecordTask(devId: String, audioReceiver: IAudioReceiver) :
    AbsRecordTask(devId, audioReceiver) {
    override fun createAudioInput(): IAudioInput {
        TODO("Not yet implemented")
    }

    override fun outputCodec(): AudioCodec {
        TODO("Not yet implemented")
    }

    override fun createAudioTransformer(): IAudioTransformer {
        TODO("Not yet implemented")
    }

    override fun TAG() = "FaceToFaceTranslationAiNoteRecordTask"

}
