/*
 * Processes stereo PCM frames along two paths. The whole frame is enhanced and appended to the MP3
 * recording. When ASR is needed, the raw frame is also split into left and right mono, each half
 * is enhanced by its own transformer, and the halves are fed to the left and right VAD tasks. Once
 * onStop sets the stop flag, later frames are ignored, and onReceive2 does nothing because
 * onReceive already covers both channels.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.audio.impl.transform.MonoPcmToStereoAudioTransformer
import com.calverex.smart.ai.audio.impl.transform.PcmEnhanceTransformer
import com.calverex.smart.ai.audio.impl.transform.StereoPcmToMonoAudioTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.utils.fileHandle

/**
 * 输入双声道PCM16K， 解析后PCM转MP3
 */
abstract class AbsStereoPcm16KRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : AbsDoubleChannelRecordExecutor(devId, recordParams), IAudioReceiver {

    var length = 0

    internal val stereoPcmToMonoTransformer = StereoPcmToMonoAudioTransformer()
    /**
     * Enhances each channel after splitting. This instance takes the left half of every frame; the
     * right half has its own instance.
     */
    internal val monoPcmEnhanceTransformer = PcmEnhanceTransformer(
        AudioCodec.PCM, 16000, channel = 1 // 解析之后的单通道PCM
    ).apply {
        strategy(
            agcEnable = false, ancLevel = 1, ancEnable = true, aecEnable = true,
        )
    }

    /**
     * This is a separate instance from the left one, so the two halves never share a transformer.
     */
    private val rightMonoPcmEnhanceTransformer = PcmEnhanceTransformer(
        AudioCodec.PCM, 16000, channel = 1 // 解析之后的单通道PCM
    ).apply {
        strategy(
            agcEnable = false, ancLevel = 1, ancEnable = true, aecEnable = true,
        )
    }

    val monoPcmToStereoAudioTransformer = MonoPcmToStereoAudioTransformer()
    /**
     * Its output goes only to the MP3 file; the VAD path splits the raw frame instead, so each
     * sample is enhanced once per path.
     */
    internal val stereoPcmEnhanceTransformer = PcmEnhanceTransformer(
        AudioCodec.PCM, 16000, channel = 2 // 原始的双通道PCM
    ).apply {
        strategy(
            agcEnable = false, ancLevel = 1, ancEnable = true, aecEnable = true,
        )
    }
    var stop = false
    override suspend fun onReceive(bytes: ByteArray) {
        if (stop) {
            return
        }
        RecordExecutorManager.frameCount.incrementAndGet()
        // This local `it` is shadowed inside the let below, where the name `file` is used.
        val it = stereoPcmEnhanceTransformer.input(bytes)
        RecordExecutorManager.recordingFile?.let { file ->
            // 写入录音文件
            fileHandle?.writeFile(
                FileType.MP3, file, it,
                InputFormat.PCM
            )
        }

        if (needAsr()) {
            val pair = stereoPcmToMonoTransformer.inputStereo(bytes)
            // Both halves are asserted non-null, so a null half throws a NullPointerException.
            leftVadTask?.putAudioData(monoPcmEnhanceTransformer.input(pair.first!!))
            rightVadTask?.putAudioData(rightMonoPcmEnhanceTransformer.input(pair.second!!))
        }
        // Amplitude is measured on the raw stereo frame, not on the enhanced one.
        calculateAmplitude(bytes, channels = 2)
        updateFileRecordDb()
    }

    override suspend fun onReceive2(bytes: ByteArray) {
        // 已经处理了 不需要重复
    }

    override fun onStop() {
        super.onStop()
        // Set after the base class stops, so any frame that arrives afterwards returns at once.
        stop = true
        L.i(TAG(), "-------finish ")
    }

    override fun onError(errorCode: String, errorMsg: String) {
        L.e(TAG(), "-------errorCode: $errorCode, errorMsg: $errorMsg")
    }

    abstract override fun TAG(): String

}
