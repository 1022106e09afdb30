/*
 * Decodes one Opus packet to PCM using the inherited decoder handle and channel count. When
 * needAlgorithm is set, it runs the PCM through the manager's chunked processing. If the inherited
 * audio processor exists, that processor then handles the result.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.PcmAlgorithmManager
import com.calverex.smart.opus.utils.OpusUtils

internal class OpusToPcmWithAlgorithmAudioTransformer(
    sampleRate: Int,
    channel: Int,
    bitRate: Int,
    frameCount: Int,
    var needAlgorithm: Boolean = false,
    var manager: PcmAlgorithmManager
) : OpusToPcmAudioTransformer(sampleRate, channel, bitRate, frameCount) {

    override fun input(input: ByteArray): ByteArray {
        // The maximum decoded size is 320 * channel * frameCount, so mono with frameCount 6 allows
        // 1920.
        val rawPcm = OpusUtils.instant
            .decodeFrame(
                decoderHandler, input, channel, 320 * channel * frameCount,
            )
        // A null decode becomes an empty array, which still flows through the later stages.
        var outPcm = rawPcm ?: byteArrayOf()
        if (needAlgorithm) {
            outPcm = manager.processWithChunking(outPcm)
        }
        return audioProcessor?.processStream(outPcm, outPcm.size)
            ?: outPcm
    }
}
