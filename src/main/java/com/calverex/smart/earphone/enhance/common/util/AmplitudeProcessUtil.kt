/*
 * Reshapes a comma-separated amplitude string to a target point count, then passes it through
 * AmplitudeStringEnhancer for display. processAmplitudeForDisplay compares the point count with
 * the target. Shorter strings are stretched by AmplitudeExpander, and longer ones are thinned by
 * downsampledAmplitudes. Equal counts, or a target of zero, pass through unchanged. Null or empty
 * input is returned as is and is not enhanced.
 */
package com.calverex.smart.earphone.enhance.common.util

import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeExpander
import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeStringEnhancer

object AmplitudeProcessUtil {


    /**
     * 处理振幅字符串 - 通用函数
     */
    @JvmStatic
    fun processAmplitudeForDisplay(
        amplitudes: String?,
        amplitudeMaxCount: Int
    ): String? {
        if (amplitudes.isNullOrEmpty()) return amplitudes

        // A target of zero turns off resizing, so the original points are only enhanced.
        val processed = if (amplitudeMaxCount == 0) {
            amplitudes
        } else {
            val amplitudePoints = amplitudes.split(",")
            when {
                amplitudePoints.size < amplitudeMaxCount -> {
                    AmplitudeExpander.expandToLength(amplitudes!!, amplitudeMaxCount)
                }
                amplitudePoints.size > amplitudeMaxCount -> {
                    downsampledAmplitudes(amplitudes, amplitudeMaxCount)
                }
                else -> amplitudes
            }
        }

        return AmplitudeStringEnhancer.enhance(processed!!)
    }

    private fun downsampledAmplitudes(amplitudes: String?, amplitudeMaxCount: Int): String? {
        if (amplitudes.isNullOrEmpty()) return null

        val points = amplitudes.split(",")
        if (points.size <= amplitudeMaxCount) return amplitudes

        // The points are split into amplitudeMaxCount groups, and the first `remainder` groups get
        // one extra point. The group sizes add up to points.size, so sourceIndex stays in range.
        // For example, 10 points with a target of 4 give group sizes 3, 3, 2 and 2, and the points
        // at indices 0, 3, 6 and 8 are kept.
        val groupSize = points.size / amplitudeMaxCount
        val remainder = points.size % amplitudeMaxCount

        val result = ArrayList<String>()
        var sourceIndex = 0

        for (i in 0 until amplitudeMaxCount) {
            val currentGroupSize = groupSize + if (i < remainder) 1 else 0
            result.add(points[sourceIndex])  // 取组内第一个点
            sourceIndex += currentGroupSize
        }

        return result.joinToString(",")
    }

}
