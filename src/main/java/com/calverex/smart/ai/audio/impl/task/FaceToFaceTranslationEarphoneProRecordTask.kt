/*
 * Records face-to-face translation from the earphone pro as two separate mono Opus streams.
 * Buffers from the first stream go to onReceive and buffers from the second go to onReceive2. Each
 * path cuts its buffer into 40-byte pieces before handing them to the base task. Each stream has
 * its own transformer from an identical factory. Debug builds also write each raw stream to its
 * own OGG file, and onDestroy finishes both files.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.channel.fileHandle
import com.calverex.smart.ai.audio.impl.input.EarphoneProDouble16KMonoAudioInput
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.task.forEachChunk
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.IWearFile
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.stencil.app.GlobalConfig

import java.io.File

class FaceToFaceTranslationEarphoneProRecordTask(devId: String, audioReceiver: IAudioReceiver) :
    AbsRecordTask(devId, audioReceiver) {

    /**
     * Both files stay null unless the init block creates them, so every write and finish below is
     * skipped outside debug builds.
     */
    var leftOpusFile: File? = null
    var rightOpusFile: File? = null


    init {
        if (GlobalConfig.DEBUG) {
            // One timestamp is shared by both names, so a left file and its right file can be
            // paired.
            val now = System.currentTimeMillis()
            // If fileHandle is null, the safe call leaves the file null and dumping is silently
            // off.
            leftOpusFile = fileHandle?.createFile(FileType.OGG, name = "left_${devId}_$now.ogg", recordId = devId)
            rightOpusFile = fileHandle?.createFile(FileType.OGG, name = "right_${devId}_$now.ogg", recordId = devId)
        }
    }

    override fun createAudioInput(): IAudioInput {
        return EarphoneProDouble16KMonoAudioInput(deviceId)
    }

    override fun outputCodec(): AudioCodec {
        return AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY
    }

    override fun createAudioTransformer(): IAudioTransformer {
        // Both rate arguments differ, SAMPLE_RATE_16000 then SAMPLE_RATE_32000, with a count of 1
        // on each side, matching the mono codec.
        return OpusToPcmAudioTransformer(SAMPLE_RATE_16000, 1, SAMPLE_RATE_32000, 1)
            .apply {
                strategy(false, 1, true, true)
            }
    }

    /**
     * A second, identical transformer exists so that the stream fed through onReceive2 does not
     * share decoder state with the first stream.
     */
    override fun createAudioTransformer2(): IAudioTransformer {
        return OpusToPcmAudioTransformer(SAMPLE_RATE_16000, 1, SAMPLE_RATE_32000, 1)
            .apply {
                strategy(false, 1, true, true)
            }
    }

    override suspend fun onReceive(bytes: ByteArray) {
        // The whole buffer is dumped before splitting, so the file gets the bytes exactly as they
        // arrived.
        leftOpusFile?.let { fileHandle?.writeFile(FileType.OGG, it, bytes, InputFormat.OPUS) }
        // At 16 kbps and 20 ms, a mono CBR frame is 40 bytes, so each piece is one frame; a
        // 120-byte buffer makes three calls.
        bytes.forEachChunk(40) {
            super.onReceive(it)
        }
    }

    override suspend fun onReceive2(bytes: ByteArray) {
        rightOpusFile?.let { fileHandle?.writeFile(FileType.OGG, it, bytes, InputFormat.OPUS) }
        bytes.forEachChunk(40) {
            super.onReceive2(it)
        }
    }

    override fun onDestroy() {
        // The base teardown runs first, and only then are the dump files finalised.
        super.onDestroy()
        leftOpusFile?.let { fileHandle?.finish(FileType.OGG, it) }
        rightOpusFile?.let { fileHandle?.finish(FileType.OGG, it) }
    }

    override fun TAG() = "FaceToFaceTranslationEarphoneProRecordTask"

}
