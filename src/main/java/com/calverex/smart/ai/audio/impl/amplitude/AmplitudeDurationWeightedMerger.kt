/*
 * Merges several amplitude strings, each a comma-separated list for one time segment, into one
 * 100-point curve whose spacing follows the segment durations. mergeByDuration builds prefix sums
 * of the durations and samples 100 evenly spaced times across the total. Each time is mapped to
 * its segment and linearly interpolated within that segment's values. Each string is first turned
 * into at least 100 numbers, so every segment has at least two points to interpolate between.
 */
package com.calverex.smart.ai.audio.impl.amplitude

import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 振幅采样合并工具：用于将若干振幅字符串按“段时长”加权插值合并，
 * 最终输出长度固定为 [MERGED_LENGTH] 的归一化字符串。
 *
 * 算法概述：
 * 1. 将每段振幅字符串展开到固定长度，解析为 [Double] 列表；
 * 2. 按段时长做加权线性插值：在 [0, totalDuration] 上均匀取 [MERGED_LENGTH] 个时间点，
 *    每个时间点落在固定时长的段内，从该段的振幅序列中按段内相对位置插值取值。
 */
object AmplitudeDurationWeightedMerger {

    /** 合并后的振幅序列长度 */
    private const val MERGED_LENGTH = 100

    /**
     * 将多段振幅字符串按段时长加权插值合并，输出固定长度 100 的逗号分隔字符串。
     *
     * 流程：
     * 1. [normalizeSegmentForMerge]：将每段展开为至少 [MERGED_LENGTH] 个 [Double]。
     * 2. 固定时长分段加权插值：按前缀时长确定所属段，在段内线性插值。
     */
    @JvmStatic
    fun mergeByDuration(
        amplitudeWithDurations: List<Pair<String?, Long>>,
    ): String {
        if (amplitudeWithDurations.isEmpty()) {
            return (0 until MERGED_LENGTH).joinToString(",") { "0.00" }
        }
        // Negative durations count as zero; if the total is not positive, the result is 100 zeros,
        // the same as for an empty list.
        val totalDuration = amplitudeWithDurations.sumOf { it.second.coerceAtLeast(0L) }.takeIf { it > 0 }
            ?: return (0 until MERGED_LENGTH).joinToString(",") { "0.00" }

        // 固定时间分段加权插值
        val segmentLists = amplitudeWithDurations.map { normalizeSegmentForMerge(it.first ?: "") }
        val durations = amplitudeWithDurations.map { it.second.coerceAtLeast(0L) }
        val n = segmentLists.size
        // 前缀和：cum[k] 表示前 k 段时长之和
        val cum = LongArray(n + 1)
        // Example: durations 200 and 600 give cum = [0, 200, 800].
        for (k in 0 until n) cum[k + 1] = cum[k] + durations[k]

        val out = ArrayList<Double>(MERGED_LENGTH)
        for (i in 0 until MERGED_LENGTH) {
            // t runs from 0 to totalDuration inclusive; with a total of 800, point 0 is at t=0 and
            // point 99 is at t=800.
            val t = (i.toDouble() / (MERGED_LENGTH - 1)) * totalDuration
            // 找所属段：t 在区间 [cum[k], cum[k+1]) 内
            val j = (0 until n).indexOfFirst { t < cum[it + 1] }.let { if (it < 0) n - 1 else it }
            val segStart = cum[j]
            val dur = durations.getOrElse(j) { 0L }
            // Example: t=400 falls in segment 1 (start 200, length 600), giving a position of 1/3.
            val posInSeg = if (dur > 0) ((t - segStart) / dur).coerceIn(0.0, 1.0) else 0.0
            val list = segmentLists[j]
            // With 100 values, a position of 1/3 gives scaled 33.0, so idx is 33 and frac is 0.
            val scaled = posInSeg * (list.size - 1).coerceAtLeast(0)
            // idx is capped at size-2 so idx+1 stays in range; at position 1.0 with 100 values,
            // idx 98 with frac 1 yields the last value.
            val idx = scaled.toInt().coerceIn(0, (list.size - 2).coerceAtLeast(0))
            val v0 = list[idx]
            val v1 = list.getOrElse(idx + 1) { list[idx] }
            val frac = scaled - idx
            val value = v0 + (v1 - v0) * frac
            // Non-finite results, which can come from entries such as NaN or Infinity, are written
            // as 0.
            out.add(if (value.isNaN() || value.isInfinite()) 0.0 else value)
        }
        return out.joinToString(",") {
            // Locale.US keeps a dot as the decimal separator, so the commas separate values
            // whatever the device locale.
            String.format(Locale.US, "%.2f", it)
        }
    }

    /**
     * 将单段 amplitudeString 规范化为至少 [MERGED_LENGTH] 个 double。
     * 若解析点数 >= [MERGED_LENGTH] 则直接返回；
     * 若不足则用 [AmplitudeExpander.expandToLength] 拉伸到 [MERGED_LENGTH] 后再解析。
     */
    private fun normalizeSegmentForMerge(amplitudeString: String): List<Double> {
        if (amplitudeString.isBlank()) return List(MERGED_LENGTH) { 0.0 }
        // A defaultSize of 0 keeps every parsed value, without padding or trimming.
        val raw = parseToDoubleList(amplitudeString, 0)
        if (raw.isEmpty()) return List(MERGED_LENGTH) { 0.0 }
        // A shorter list is sent as its original string to AmplitudeExpander.expandToLength, and
        // the result is parsed to exactly 100 values; a null result yields 100 zeros.
        if (raw.size < MERGED_LENGTH) {
            val expanded = AmplitudeExpander.expandToLength(amplitudeString, MERGED_LENGTH)
            return parseToDoubleList(expanded ?: "", MERGED_LENGTH)
        }
        return raw
    }

    /** 将逗号分隔的字符串解析为固定长度的 [Double] 列表；不足 [defaultSize] 则用 0 填充。 */
    private fun parseToDoubleList(amplitudeString: String, defaultSize: Int): List<Double> {
        if (amplitudeString.isBlank()) return List(defaultSize) { 0.0 }
        val parts = amplitudeString.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (parts.isEmpty()) return List(defaultSize) { 0.0 }
        // Unparsable entries become 0.0 instead of being dropped, so the remaining values keep
        // their positions.
        val values = parts.map { it.toDoubleOrNull() ?: 0.0 }
        return when {
            defaultSize <= 0 -> values
            values.size >= defaultSize -> values.take(defaultSize)
            else -> values + List(defaultSize - values.size) { 0.0 }
        }
    }
}
