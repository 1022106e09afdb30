package com.calverex.smart.ai.audio.impl.amplitude

/**
 * 振幅/电平计算算法可选项。
 */
enum class AmplitudeAlgorithm {
    /** 均方根（RMS），能量能级，默认 */
    RMS,

    /** 峰值，最大瞬时绝对值 */
    PEAK,

    /** 平均绝对值 */
    MEAN_ABSOLUTE,

    /** 前 N 个样本的平均绝对值（默认 N=160） */
    HEAD_AVG_MEAN_ABSOLUTE
}
