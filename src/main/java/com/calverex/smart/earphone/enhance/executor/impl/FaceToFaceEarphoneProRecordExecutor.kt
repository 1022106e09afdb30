/*
 * Records a face-to-face session from two earphone channels. Left bytes arrive through onReceive
 * and right bytes through onReceive2. Each side can feed its VAD task and a debug PCM dump, and is
 * always queued into a stereo merger. The merger's callback encodes each merged frame into the
 * shared recording MP3, adds its amplitude and updates the record row. The merger starts during
 * construction and stops in onStop.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.channel.getFileHandle as getChannelFileHandle
import com.calverex.smart.ai.audio.impl.task.FaceToFaceTranslationEarphoneProRecordTask
import com.calverex.smart.ai.audio.impl.transform.PcmEnhanceTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.executor.AbsDoubleChannelRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.DoubleChannelPcmToStereoUtil
import com.calverex.smart.earphone.enhance.utils.getFileHandle
import com.calverex.stencil.app.GlobalConfig
import java.io.File

class FaceToFaceEarphoneProRecordExecutor(devId: String, recordParams: RecordParamsV2) :
    AbsDoubleChannelRecordExecutor(devId, recordParams) {

    override fun TAG(): String = "FaceToFaceEarphoneProRecordExecutor"

    override fun createRecordTask(): IRecordTask {
        return FaceToFaceTranslationEarphoneProRecordTask(devId, this)
    }

    /**
     * Gives the right channel the target language as the first element and the original language
     * as the second.
     */
    override fun rightLang(): Pair<String?, String?> = recordParams.targetLanguage to recordParams.originalLanguage

    val stereoWavBodyWriter: DoubleChannelPcmToStereoUtil
    var leftPcmFile: File? = null
    var rightPcmFile: File? = null
    /**
     * Optional enhancer applied to each merged stereo frame before encoding; while it is null the
     * frame is written unchanged.
     */
    internal var stereoPcmEnhanceTransformer: PcmEnhanceTransformer? = null
        private set

    init {
        // Debug builds also dump the raw left/right PCM streams
        if (GlobalConfig.DEBUG) {
            // One shared timestamp keeps the left and right dump names paired, and both files use
            // devId as their record id.
            val time = System.currentTimeMillis()
            leftPcmFile = getChannelFileHandle()?.createFile(FileType.PCM, name = "left_${devId}_${time}.pcm", recordId = devId)
            rightPcmFile = getChannelFileHandle()?.createFile(FileType.PCM, name = "right_${devId}_${time}.pcm", recordId = devId)
        }

        // Merges both channels into stereo frames and writes them to the recording file
        stereoWavBodyWriter = DoubleChannelPcmToStereoUtil(640) {
            RecordExecutorManager.frameCount.incrementAndGet()
            // When RecordExecutorManager has no current recording file, the frame is not written
            // but is still counted, measured and reported to the DB.
            val outputFile = RecordExecutorManager.recordingFile
            if (outputFile != null) {
                getFileHandle()?.writeFile(
                    FileType.MP3,
                    outputFile,
                    stereoPcmEnhanceTransformer?.input(it) ?: it,
                    InputFormat.PCM
                )
            }
            // The merged frame carries both channels, so its amplitude is computed over two.
            calculateAmplitude(it, 2)
            updateFileRecordDb()
        }

        stereoWavBodyWriter.start()
    }

    override suspend fun onReceive(bytes: ByteArray) {
        // Left bytes reach the VAD only when ASR is needed, but the stereo merger always receives
        // them.
        if (needAsr()) {
            leftVadTask?.putAudioData(bytes)
        }
        leftPcmFile?.let { getFileHandle()?.writeFile(FileType.PCM, it, bytes, InputFormat.PCM) }
        stereoWavBodyWriter.offerLeft(bytes)
    }

    override suspend fun onReceive2(bytes: ByteArray) {
        L.d(TAG(), "right channel bytes: ${bytes.size}")
        if (needAsr()) {
            rightVadTask?.putAudioData(bytes)
        }
        rightPcmFile?.let { getFileHandle()?.writeFile(FileType.PCM, it, bytes, InputFormat.PCM) }
        stereoWavBodyWriter.offerRight(bytes)
    }

    override fun onStop() {
        super.onStop()
        // The dump files are created only in debug builds, so in other builds these finish calls
        // do nothing.
        leftPcmFile?.let { getFileHandle()?.finish(FileType.PCM, it) }
        rightPcmFile?.let { getFileHandle()?.finish(FileType.PCM, it) }
        stereoWavBodyWriter.stop()
    }
}
