/*
 * Receives Opus audio from an earphone input in live-recording mode, cuts each incoming buffer
 * into 40-byte pieces and hands them to the base task, whose transformer turns them into 16 kHz
 * mono PCM. In debug builds the raw Opus stream is also saved to an OGG file: it is created at
 * construction, appended to on every receive and finished on destroy.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.channel.fileHandle
import com.calverex.smart.ai.audio.impl.input.EarphonePro16KMonoChannelAudioInput
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.task.forEachChunk
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.DeviceMode
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.stencil.app.GlobalConfig
import java.io.File

open class LiveRecordingEarphoneProRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) : AbsRecordTask(devId, audioReceiver) {
    /**
     * Chunk length in bytes for forEachChunk; each piece reaches the base onReceive as a separate
     * call.
     */
    private val FRAME_SIZE = 40

    /**
     * Stays null outside debug builds or when fileHandle is null, which turns the writes and the
     * finish call into no-ops.
     */
    var originOpusFile: File? = null

    init {
        if (GlobalConfig.DEBUG) {
            originOpusFile = fileHandle?.createFile(
                FileType.OGG,
                name = "${TAG()}_${devId}_${System.currentTimeMillis()}.ogg",
                recordId = devId,
            )
        }
    }


    override fun outputCodec(): AudioCodec = AudioCodec.PCM_L16_16KHZ_MONO

    override fun TAG(): String = "LiveRecordingEarphoneProRecordTask"

    //if receive opus data, we need write data to opus file.
    override suspend fun onReceive(bytes: ByteArray) {
        originOpusFile?.run {
            fileHandle?.writeFile(FileType.OGG, this, bytes, InputFormat.OPUS)
        }
        // Split large audio data into frame
        bytes.forEachChunk(FRAME_SIZE) {
            super.onReceive(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        originOpusFile?.run {
            fileHandle?.finish(FileType.OGG, this)
        }
    }

    override fun createAudioInput(): IAudioInput {
        return EarphonePro16KMonoChannelAudioInput(deviceId,  DeviceMode.LIVE_RECORDING)
    }

    override fun createAudioTransformer(): IAudioTransformer {
        return OpusToPcmAudioTransformer(16000, 1, 16000, 1).apply {
            strategy(ancEnable = false, ancLevel = 1, agcEnable = true, aecEnable = false)
        }
    }
}
