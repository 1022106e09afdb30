/*
 * Turns a buffer of interleaved 16-bit little-endian PCM into a single level in [0, 1] using one
 * of four measures. calculateNormalized validates the buffer, works out the frame count and
 * dispatches to a measure. Each measure reads samples through readSignedSample and divides by
 * 32768. All channels' samples are pooled into one statistic.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import kotlin.math.abs
import kotlin.math.sqrt

/**
 *  统一归一化到 [0, 1]，16bit PCM 满量程为 32768。
 */
object AmplitudeCalculator {

    /**
     * 32768 is the magnitude of the most negative 16-bit sample, so full-scale negative maps to
     * exactly 1.0 and 32767 to just under it.
     */
    private const val MAX_AMPLITUDE = 32768.0

    /**
     * 从 16bit PCM 字节数组计算振幅/电平并归一化到 [0, 1]。
     *
     * @param pcmData   16bit 小端序 PCM 字节（每样本 2 字节）
     * @param channels  声道数，1=单声道，2=立体声及以上；多声道时按交错（L,R,L,R,...）平均
     * @param algorithm 计算算法，默认为均方根（RMS）
     * @param headCount 仅当算法为 [AmplitudeAlgorithm.HEAD_AVG_MEAN_ABSOLUTE] 时生效，取头部 N 个样本求平均绝对值，默认 160
     * @return 归一化值 [0, 1]，输入无效时返回 null
     */
    fun calculateNormalized(
        pcmData: ByteArray?,
        channels: Int,
        algorithm: AmplitudeAlgorithm = AmplitudeAlgorithm.RMS,
        headCount: Int = 160
    ): Float? {
        if (pcmData == null || channels <= 0 || pcmData.size < channels * 2) return null
        // Example: 3 202 bytes in stereo give 3 202 / 2 / 2 = 800 frames, and the leftover partial
        // frame is ignored.
        val frameCount = pcmData.size / 2 / channels
        if (frameCount <= 0) return null

        return when (algorithm) {
            AmplitudeAlgorithm.RMS -> rmsNormalized(pcmData, channels, frameCount)
            AmplitudeAlgorithm.PEAK -> peakNormalized(pcmData, channels, frameCount)
            AmplitudeAlgorithm.MEAN_ABSOLUTE -> meanAbsoluteNormalized(pcmData, channels, frameCount)
            AmplitudeAlgorithm.HEAD_AVG_MEAN_ABSOLUTE -> headAvgMeanAbsoluteNormalized(
                pcmData, channels, frameCount, headCount
            )
        }
    }

    private fun rmsNormalized(pcmData: ByteArray, channels: Int, frameCount: Int): Float {
        var sumSq = 0.0
        var count = 0
        for (i in 0 until frameCount) {
            for (c in 0 until channels) {
                // (i * channels + c) * 2 is the byte offset of channel c in frame i; in stereo,
                // frame 3 channel 1 starts at byte 14.
                val sample = readSignedSample(pcmData, (i * channels + c) * 2)
                // The squares are summed in Double, so a long buffer of loud samples cannot
                // overflow the running total.
                sumSq += sample.toDouble() * sample.toDouble()
                count++
            }
        }
        // Example: samples 3000 and -4000 give sqrt((9e6 + 16e6) / 2) ≈ 3536, which normalizes to
        // about 0.108.
        val rms = sqrt(sumSq / count.coerceAtLeast(1))
        return (rms / MAX_AMPLITUDE).toFloat()
    }

    private fun peakNormalized(pcmData: ByteArray, channels: Int, frameCount: Int): Float {
        var peak = 0
        for (i in 0 until frameCount) {
            for (c in 0 until channels) {
                val sample = readSignedSample(pcmData, (i * channels + c) * 2)
                // abs of -32768 held as an Int is 32768, so the most negative sample does not
                // wrap.
                val absVal = abs(sample)
                if (absVal > peak) peak = absVal
            }
        }
        return (peak / MAX_AMPLITUDE).toFloat()
    }

    private fun meanAbsoluteNormalized(pcmData: ByteArray, channels: Int, frameCount: Int): Float {
        var sum = 0.0
        var count = 0
        for (i in 0 until frameCount) {
            for (c in 0 until channels) {
                val sample = readSignedSample(pcmData, (i * channels + c) * 2)
                sum += abs(sample)
                count++
            }
        }
        // Example: samples 3000 and -4000 give a mean of 3500, which normalizes to about 0.107.
        val mean = sum / count.coerceAtLeast(1)
        return (mean / MAX_AMPLITUDE).toFloat()
    }

    private fun headAvgMeanAbsoluteNormalized(
        pcmData: ByteArray,
        channels: Int,
        frameCount: Int,
        headCount: Int
    ): Float {
        // The head is counted in samples, not frames: headCount 160 over 100 stereo frames (200
        // samples) takes 160 samples, which is the first 80 frames.
        val take = minOf(headCount.coerceAtLeast(1), frameCount * channels).coerceAtLeast(1)
        var sum = 0.0
        var count = 0
        for (i in 0 until frameCount) {
            for (c in 0 until channels) {
                // The inner break stops partway through a frame, and the outer break at the end of
                // the frame loop stops any further frames once take samples are summed.
                if (count >= take) break
                val sample = readSignedSample(pcmData, (i * channels + c) * 2)
                sum += abs(sample)
                count++
            }
            if (count >= take) break
        }
        if (count == 0) return 0f
        val mean = sum / count
        return (mean / MAX_AMPLITUDE).toFloat()
    }

    /** 读取 16bit 小端有符号样本 */
    private fun readSignedSample(pcmData: ByteArray, byteIndex: Int): Int {
        // Offsets without a full byte pair read as silence (0) instead of throwing.
        if (byteIndex < 0 || byteIndex + 1 >= pcmData.size) return 0
        val lo = pcmData[byteIndex].toInt() and 0xFF
        val hi = pcmData[byteIndex + 1].toInt() and 0xFF
        var value = (hi shl 8) or lo
        // Sign-extends bit 15: bytes 0x00, 0x80 give 0x8000, which becomes -32768.
        if (value and 0x8000 != 0) value = value or 0xFFFF0000.toInt()
        return value
    }
}
