/*
 * Turns one frame of 16-bit little-endian PCM into two features: mean-square energy and a
 * zero-crossing count taken after the frame mean is removed. It also turns two energies into a
 * relative change, and keeps running noise baselines that move more slowly on rising energy than
 * on falling energy. Each call to calculateFeatures refills the same sample array, so calls must
 * not overlap.
 */
package com.calverex.smart.ai.audio.impl.vad

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 音频特征提取器
 * 封装从 PCM 数据计算特定音频特征的详细逻辑
 */
internal class AudioFeatureExtractor(frameSizeInBytes: Int) {

    // --- 动态噪声基线跟踪 ---
    var noiseEnergyBaseline: Float = 0.001f
        private set
    private var noiseZcrBaseline: Float = 25.0f // ZCR 的初始噪声基线
    private val alphaEnergyUp = 0.05f
    private val alphaEnergyDown = 0.2f
    private val alphaZcr = 0.1f
    private val MIN_ENERGY = 1e-7f

    // 复用的数据缓冲区，减少 GC
    private val sampleCount = frameSizeInBytes / 2
    /**
     * Holds frameSizeInBytes / 2 samples, so an odd last byte is ignored; pcmData must supply at
     * least that many samples, or the buffer get throws BufferUnderflowException.
     */
    private val reusableShortArray = ShortArray(sampleCount)

    /**
     * 一次性计算能量和过零率，以优化性能
     * @return Pair<能量, ZCR>
     */
    fun calculateFeatures(pcmData: ByteArray): Pair<Float, Float> {
        // Guards the divisions by sampleCount below.
        if (sampleCount == 0) return Pair(0f, 0f)

        // 1. 将 PCM 字节转换为 ShortArray
        ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(reusableShortArray)

        // 2. 只循环一次，同时计算能量和过零数
        var sumOfSquares = 0.0
        var sum = 0.0
        for (sample in reusableShortArray) {
            val floatSample = sample.toDouble()
            sumOfSquares += floatSample * floatSample
            sum += floatSample
        }
        // For example, samples 100 and -100 give (10000 + 10000) / 2 = 10000.
        val energy = (sumOfSquares / sampleCount).toFloat()

        // 3. 零点化处理
        val mean = sum / sampleCount
        var zeroCrossings = 0
        var lastSignBit = 0
        for (sample in reusableShortArray) {
            // Removing the mean lets a signal offset from zero still cross; lastSignBit starts at
            // 0 so the first sample never counts, and samples exactly at the mean keep the
            // previous sign.
            val currentSignBit = sample.toDouble() - mean
            if (currentSignBit * lastSignBit < 0) {
                zeroCrossings++
            }
            if (currentSignBit != 0.0) {
                lastSignBit = if (currentSignBit > 0) 1 else -1
            }
        }

        return Pair(energy, zeroCrossings.toFloat())
    }

    /**
     * 计算能量变化率 (使用更稳定的分母)
     */
    fun calculateEnergyChangeRate(currentEnergy: Float, prevEnergy: Float): Float {
        // Clamping avoids dividing by zero: prev 0 and current 1e-6 give (1e-6 - 1e-7) / 1e-7 = 9.
        val lowerBoundEnergy = maxOf(prevEnergy, MIN_ENERGY)
        return (currentEnergy - lowerBoundEnergy) / lowerBoundEnergy
    }

    /**
     * 动态更新噪声基线
     */
    fun updateNoiseBaseline(energy: Float, zcr: Float) {
        // 更新能量基线
        noiseEnergyBaseline = if (energy < noiseEnergyBaseline) {
            // A drop is followed at weight 0.2 but a rise only at 0.05, so with baseline 0.001 a
            // loud frame of 0.1 lifts it just to 0.00595.
            alphaEnergyDown * energy + (1 - alphaEnergyDown) * noiseEnergyBaseline
        } else {
            alphaEnergyUp * energy + (1 - alphaEnergyUp) * noiseEnergyBaseline
        }
        noiseEnergyBaseline = maxOf(noiseEnergyBaseline, MIN_ENERGY)

        // 更新 ZCR 基线
        noiseZcrBaseline = alphaZcr * zcr + (1 - alphaZcr) * noiseZcrBaseline
    }
}
