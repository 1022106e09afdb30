/*
 * Handles each incoming mono PCM frame in a fixed sequence: it bumps the shared frame counter,
 * feeds the left VAD task when ASR is needed, measures amplitude, appends the frame to the current
 * MP3 recording and updates the recording's DB entry. Each step is wrapped in its own trace
 * section, nested inside one section for the whole call, so every begin needs a matching end.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.fileHandle

/**
 * 输入**单声道** PCM16K
 * 输出 MP3文件, VAD
 */
abstract class AbsMonoPcm16KRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : AbsSingleChannelRecordExecutor(devId, recordParams), IAudioReceiver,
    VadTask.IVadResultListener {

    override suspend fun onReceive(bytes: ByteArray) {
        TraceUtil.beginSection("${TAG()}::onReceive")
        // The counter is bumped before the VAD sees the frame, so offsets derived from it at
        // speech start already include the current frame.
        RecordExecutorManager.frameCount.incrementAndGet()
        TraceUtil.beginSection("${TAG()}::putAudioData")
        if (needAsr()) {
            leftVadTask?.putAudioData(bytes)
        }
        TraceUtil.endSection()
        TraceUtil.beginSection("${TAG()}::calculateAmplitude")
        calculateAmplitude(data = bytes, channels = 1)
        TraceUtil.endSection()
        TraceUtil.beginSection("${TAG()}::writeMp3File")
        val file = RecordExecutorManager.recordingFile
        if (file != null) {
            // The frame is written only while a recording file is set. It is widened to stereo
            // first, and the raw mono bytes are written if the transformer returns null.
            fileHandle?.writeFile(
                FileType.MP3, file,
                monoPcmToStereoAudioTransformer?.input(bytes) ?: bytes,
                InputFormat.PCM
            )
        }
        TraceUtil.endSection()
        TraceUtil.beginSection("${TAG()}::updateFileRecordDb")
        updateFileRecordDb()
        TraceUtil.endSection()
        // Closes the outer onReceive section opened at the top.
        TraceUtil.endSection()
    }

}
