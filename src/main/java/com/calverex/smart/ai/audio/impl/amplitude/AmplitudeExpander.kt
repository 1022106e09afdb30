/*
 * Resizes a comma-separated list of amplitude numbers to a requested count. expandToLength parses
 * the string, then either stretches it with linear interpolation or shrinks it by taking the first
 * value of each near-equal segment. Every result is formatted to two decimals with a dot
 * separator, so the commas between items stay unambiguous.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import java.util.Locale

/**
 * 音频幅值字符串长度调整工具类
 *
 * 将幅值字符串通过线性插值扩展或等间隔采样缩减到指定长度
 */
object AmplitudeExpander {

    /**
     * 将音频幅值字符串调整到指定长度
     *
     * @param amplitudeString 原始逗号分隔的数字字符串，格式：如 "0.34,0.12,1.00,0.36"
     * @param targetLength 目标长度（调整后的幅值数量）
     * @return 调整到目标长度的字符串，保留2位小数；输入为 null 或目标长度不大于 0 时返回 null
     */
    @JvmStatic
    fun expandToLength(amplitudeString: String?, targetLength: Int): String? {
        if (amplitudeString.isNullOrEmpty() || targetLength <= 0) {
            // A null string or a non-positive length gives null, while an empty string with a
            // positive length comes back unchanged.
            return if (amplitudeString == null || targetLength <= 0) null else amplitudeString
        }

        // 解析原始字符串
        val originalValues = amplitudeString.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { it.toDoubleOrNull() ?: 0.0 }

        // Blank tokens are dropped and unparsable ones become 0.0, so an input such as ",," ends
        // here as null.
        if (originalValues.isEmpty()) {
            return null
        }

        val originalLength = originalValues.size
        // Equal length returns the input as-is, without the two-decimal rounding applied on the
        // other paths.
        if (originalLength == targetLength) {
            return amplitudeString
        }

        // 长度不足时线性插值扩展，否则降采样
        val expandedValues = if (originalLength < targetLength) {
            expandByInterpolation(originalValues, targetLength)
        } else {
            downsampleToLength(originalValues, targetLength)
        }

        // 格式化为字符串
        return expandedValues.joinToString(",") { value ->
            String.format(Locale.US, "%.2f", value)
        }
    }

    /**
     * 使用线性插值将数组扩展到目标长度
     */
    private fun expandByInterpolation(values: List<Double>, targetLength: Int): List<Double> {
        val originalLength = values.size
        if (originalLength == 0) return emptyList()
        if (originalLength == 1) {
            return List(targetLength) { values[0] }
        }

        val result = ArrayList<Double>(targetLength)
        for (i in 0 until targetLength) {
            val position = if (targetLength == 1) {
                0.0
            } else {
                // Maps output index i onto the source scale; for 3 values stretched to 5, the
                // positions are 0, 0.5, 1, 1.5 and 2.
                i.toDouble() * (originalLength - 1) / (targetLength - 1)
            }

            // Capping at size-2 keeps upperIndex in range: at position 2.0 the lower index becomes
            // 1 with fraction 1.0, which yields the last value exactly.
            val lowerIndex = position.toInt().coerceIn(0, originalLength - 2)
            val upperIndex = lowerIndex + 1
            val fraction = position - lowerIndex

            val interpolated = values[lowerIndex] +
                (values[upperIndex] - values[lowerIndex]) * fraction

            result.add(if (interpolated.isNaN() || interpolated.isInfinite()) 0.0 else interpolated)
        }
        return result
    }

    /**
     * 对原始数据进行等分采样以达到目标长度，每段取首个值
     */
    private fun downsampleToLength(values: List<Double>, targetLength: Int): List<Double> {
        val originalLength = values.size
        if (originalLength <= targetLength) return values

        val step = originalLength / targetLength
        val remainder = originalLength % targetLength

        val result = ArrayList<Double>(targetLength)
        var srcIndex = 0
        for (i in 0 until targetLength) {
            // The first remainder segments are one element longer; for 10 values into 4, step 2
            // and remainder 2 pick indices 0, 3, 6 and 8.
            val nextSrcIndex = srcIndex + step + if (i < remainder) 1 else 0
            val value = values[srcIndex]
            result.add(value)
            srcIndex = nextSrcIndex
        }
        return result
    }
}
