/*
 * Call-recording task that reads from AINote16KStereoAudioInput using an Opus codec and decodes
 * that audio to PCM through OpusToPcmAudioTransformer before forwarding it. In debug builds it
 * also saves the raw incoming Opus bytes to an OGG file, which is finalized when the task is
 * destroyed.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.channel.fileHandle
import com.calverex.smart.ai.audio.impl.input.AINote16KStereoAudioInput
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.stencil.app.GlobalConfig
import java.io.File

/**
 * 通话录音
 */
internal class CallRecordingAINoteRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver
) : AbsRecordTask(devId, audioReceiver) {

    var originOpusFile: File? = null

    /**
     * The file is created only in DEBUG builds and only if fileHandle is non-null. Otherwise
     * originOpusFile stays null, and both writing and finishing are skipped. The name combines the
     * tag, device id and current milliseconds, so each task gets its own file.
     */
    init {
        if (GlobalConfig.DEBUG) {
            originOpusFile = fileHandle?.createFile(
                FileType.OGG,
                name = "${TAG()}_${devId}_${System.currentTimeMillis()}.ogg",
                recordId = devId
            )
        }
    }

    override fun TAG(): String = "CallRecordingAINoteRecordTask"

    override fun outputCodec(): AudioCodec =
        AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY

    override fun createAudioInput(): IAudioInput =
        AINote16KStereoAudioInput(deviceId, outputCodec())


    override suspend fun onReceive(bytes: ByteArray) {
        // The decoded audio is forwarded first, and then the original undecoded bytes are appended
        // to the debug file.
        super.onReceive(bytes)
        val file = originOpusFile
        if (file != null) fileHandle?.writeFile(FileType.OGG, file, bytes, InputFormat.OPUS)

    }

    override fun createAudioTransformer(): IAudioTransformer {
        val transform = OpusToPcmAudioTransformer(16000, 1, 32000, 1)
        transform.strategy(false, 1, true, false)
        return transform
    }

    override fun onDestroy() {
        // The input is destroyed before the debug file is finished, so writes that arrive during
        // destruction still land in the file.
        super.onDestroy()
        val file = originOpusFile
        if (file != null)
            fileHandle?.finish(FileType.OGG, file)
    }
}
