/*
 * Reuses the whole LiveRecordingPhoneMicRecordTask pipeline unchanged and only overrides its log
 * tag.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.earphone.enhance.api.IAudioReceiver

class FaceToFaceTranslationPhoneMicRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) :
    LiveRecordingPhoneMicRecordTask(devId, audioReceiver) {

    override fun TAG() = "FaceToFaceTranslationPhoneMicRecordTask"

}
