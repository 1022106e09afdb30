/*
 * Reuses the whole phone-microphone task, including its debug PCM dumps and PcmEnhanceTransformer.
 * It takes audio from a Bluetooth input instead and reports that input's codec as the output
 * codec.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.input.PhoneBluetoothAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.bean.AudioCodec

open class LiveRecordingPhoneBluetoothRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) : LiveRecordingPhoneMicRecordTask(devId, audioReceiver), IAudioReceiver {

    override fun outputCodec(): AudioCodec = audioInput.audioCodec()

    override fun TAG(): String = "LiveRecordingPhoneBluetoothRecordTask"

    override fun createAudioInput(): IAudioInput =
        PhoneBluetoothAudioInput(deviceId)
}
