/*
 * Rescales a comma-separated amplitude string for display. Values are parsed, and outliers are
 * found with a median and median-absolute-deviation test. Ordinary values are divided by a
 * loudness reference derived from their maximum, and outliers are mapped linearly into the band
 * above that maximum, up to 1.0. Results are formatted with two decimals; on any exception the
 * input is returned unchanged.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import com.calverex.smart.android.common.utils.L
import java.util.Locale
import kotlin.math.abs

/**
 * 对逗号分隔的数字字符串进行幅值增强和归一化处理
 *
 * 优化逻辑（不改变有效数字范围）：
 * 1. 对输入数据归一化
 * 2. 引入输出上限（MAX_OUTPUT_LIMIT），防止小幅值被过度放大
 * 3. 保留小幅值，不进行对数拉伸（避免底噪升高）
 */
object AmplitudeStringEnhancer {

    private const val TAG = "AmplitudeStringEnhancer"
    private const val OUTLIER_THRESHOLD = 10.0
    private const val LOUD_SCALE_LIMIT = 1.4     // 轻微放大防溢出
    private const val MAX_OUTPUT_LIMIT = 0.33    // 输出最大值锁定

    fun enhance(amplitudeString: String?): String? {
        if (amplitudeString.isNullOrEmpty()) return amplitudeString

        return try {
            val parts = amplitudeString.split(",")
            if (parts.isEmpty()) return amplitudeString

            // Blank or unparsable tokens become 0.0 and keep their positions, so the output has as
            // many items as the input.
            val amplitudes = parts.map {
                it.trim().takeIf { s -> s.isNotEmpty() }?.toDoubleOrNull() ?: 0.0
            }

            val sortedAmplitudes = amplitudes.sorted()
            val median = medianOfArray(sortedAmplitudes)

            val absoluteDeviations = amplitudes.map {
                val dev = abs(it - median)
                if (dev.isNaN() || dev.isInfinite()) 0.0 else dev
            }
            val sortedDeviations = absoluteDeviations.sorted()
            val mad = medianOfArray(sortedDeviations)

            // A value counts as an outlier above the median plus ten MADs, or above the median
            // plus 0.05 when the MAD is zero, as happens when most values are equal.
            val outlierThreshold = median + (
                if (mad > 0 && !mad.isNaN() && !mad.isInfinite()) mad * OUTLIER_THRESHOLD
                else 0.05
                )

            // 实际幅值范围
            var minReal = Double.MAX_VALUE
            // Starting at 0.0 means that input with no positive non-outlier value leaves maxReal
            // at 0 and isAlreadyLoud false, so every value is divided by 1.4.
            var maxReal = 0.0
            for (i in amplitudes) {
                if (!i.isNaN() && !i.isInfinite() && i <= outlierThreshold) {
                    if (i < minReal) minReal = i
                    if (i > maxReal) maxReal = i
                }
            }

            val minBound = if (minReal == Double.MAX_VALUE) 0.0 else minReal
            val range = maxReal - minBound
            val isAlreadyLoud = maxReal > 0

            // 当前最大值估计
            var actualMaxLoudness = LOUD_SCALE_LIMIT

            if (isAlreadyLoud) {
                // 已经大声的音频：保持原样或轻微放大
                actualMaxLoudness = maxReal * LOUD_SCALE_LIMIT
                // Normally the reference is 1.4 times the peak, which puts the peak at about 0.71;
                // if that reference would exceed 1.0, the peak itself becomes the reference and
                // maps to 1.0.
                if (actualMaxLoudness > 1.0) {
                    actualMaxLoudness = maxReal
                }

                // 若归一化结果超过上限 MAX_OUTPUT_LIMIT、maxReal 太小且幅值范围很小 → 重置 actualMaxLoudness
                val normalizedMax = maxReal / actualMaxLoudness
                // Quiet, flat input is pinned so that its peak reaches 0.33. For 0.05, 0.06 and
                // 0.07 the threshold is 0.16, the range 0.02 and the reference 0.07/0.33, giving
                // outputs of 0.24, 0.28 and 0.33.
                if (normalizedMax > MAX_OUTPUT_LIMIT && maxReal < 0.1 && range.toDouble() <= 0.03) {
                    actualMaxLoudness = maxReal / MAX_OUTPUT_LIMIT
                }
            }

            if (actualMaxLoudness <= 0 || actualMaxLoudness.isNaN() || actualMaxLoudness.isInfinite()) {
                return amplitudeString
            }

            val optimizedAmplitudes = amplitudes.map { amp ->
                if (amp.isNaN() || amp.isInfinite()) {
                    return@map "0.00"
                }

                val optimized = if (amp <= outlierThreshold) {
                    val normalized = amp / actualMaxLoudness
                    if (normalized.isNaN() || normalized.isInfinite()) 0.0 else normalized
                } else {
                    // 超过阈值部分归一化线性映射（上限=1.0）
                    val normalizedTop = maxReal / actualMaxLoudness
                    // For 0.1, 0.1, 0.1, 0.9 the MAD is 0 and the threshold 0.15, so 0.9 gives
                    // 0.714 + 7.5 × 0.286, which is clamped to 1.0.
                    val labelRatio = normalizedTop + ((amp - outlierThreshold) / (if (isAlreadyLoud) maxReal else 1.0)) * (1 - normalizedTop)
                    val clamped = when {
                        labelRatio > 1.0 -> 1.0
                        labelRatio.isNaN() || labelRatio.isInfinite() -> 0.0
                        else -> labelRatio
                    }
                    clamped
                }

                try {
                    String.format(Locale.US, "%.2f", optimized)
                } catch (e: Exception) {
                    "0.00"
                }
            }

            val optimizedList = optimizedAmplitudes.joinToString(",")
            L.i(TAG, "[AIBuds_Amplitude] amplitude amplitudesContent: $amplitudeString")
            L.i(TAG, "[AIBuds_Amplitude] amplitude optimizedList: $optimizedList")
            optimizedList

        } catch (e: Exception) {
            L.e(TAG, "[AIBuds_Amplitude] amplitude Exception:", e)
            amplitudeString
        }
    }

    private fun medianOfArray(sortedArray: List<Double>): Double {
        // Expects an already sorted list; an even count averages the two middle items, and an
        // empty list gives 0.0.
        if (sortedArray.isEmpty()) return 0.0
        val n = sortedArray.size
        return if (n % 2 == 0) {
            (sortedArray[n / 2 - 1] + sortedArray[n / 2]) / 2.0
        } else {
            sortedArray[n / 2]
        }
    }
}
