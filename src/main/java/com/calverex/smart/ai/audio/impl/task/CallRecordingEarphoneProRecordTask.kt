/*
 * Sets up call recording from the earphone pro in CALL_RECORDING mode with a stereo Opus output
 * codec. Each buffer received is cut into 80-byte pieces, and each piece is passed on to the base
 * task's onReceive in order.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.input.EarphonePro16KStereoAudioInput
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.task.forEachChunk
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.DeviceMode

open class CallRecordingEarphoneProRecordTask(devId: String, audioReceiver: IAudioReceiver) :
    AbsRecordTask(devId, audioReceiver) {

    override fun createAudioInput(): IAudioInput {
        return EarphonePro16KStereoAudioInput(deviceId, DeviceMode.CALL_RECORDING)
    }

    override fun outputCodec(): AudioCodec {
        return AudioCodec.OPUS_STEREO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY
    }

    override fun createAudioTransformer(): IAudioTransformer {
        // Both rate arguments are SAMPLE_RATE_16000, and the counts go from 2 to 1, matching the
        // stereo codec that outputCodec reports.
        return OpusToPcmAudioTransformer(SAMPLE_RATE_16000, 2, SAMPLE_RATE_16000, 1)
            .apply {
                strategy(false, 1, true, false)
            }
    }

    override suspend fun onReceive(bytes: ByteArray) {
        // 立体声的Opus帧进行拆分后转发
        bytes.forEachChunk(80) {
            super.onReceive(it)
        }
    }

    override fun TAG() = "CallRecordingEarphoneProRecordTask"

}
