/*
 * Reuses the whole LiveRecordingPhoneBluetoothRecordTask pipeline and only overrides the log tag
 * string.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.earphone.enhance.api.IAudioReceiver

class FaceToFaceTranslationPhoneBluetoothRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) :
    LiveRecordingPhoneBluetoothRecordTask(devId, audioReceiver) {

    override fun TAG() = "FaceToFaceTranslationEarphoneBasicRecordTask"

}
