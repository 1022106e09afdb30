/*
 * Behaves like the earphone live-recording task, with 40-byte chunking, Opus-to-PCM decoding and
 * the debug OGG dump. The only difference is that the earphone input is opened in
 * FACE_TO_FACE_PHONE_DEVICE mode.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.input.EarphonePro16KMonoChannelAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.bean.DeviceMode

class TalkViaPhoneAndEarphoneProRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) : LiveRecordingEarphoneProRecordTask(devId, audioReceiver) {
    override fun TAG(): String = "TalkViaPhoneAndEarphoneProRecordTask"

    override fun createAudioInput(): IAudioInput {
        return EarphonePro16KMonoChannelAudioInput(deviceId,  DeviceMode.FACE_TO_FACE_PHONE_DEVICE)
    }
}
