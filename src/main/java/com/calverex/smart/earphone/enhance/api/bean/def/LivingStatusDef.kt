/*
 * Defines three activity states as lint-checked Ints, ordered from none through open to recording,
 * plus a test for the open state.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

/**
 * @description 活动状态 0：未开始，1：开始，2：录音中
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [LivingStatusDef.NOT, LivingStatusDef.OPEN, LivingStatusDef.ING])
annotation class LivingStatusDef {
    companion object {

        // 无活动状态
        const val NOT = 0

        // 有活动
        const val OPEN = 1

        // 有活动并且开始录音
        const val ING = 2

        /**
         * Returns true only for OPEN, so ING yields false here even though an activity also exists
         * in that state.
         */
        fun isOpen(@LivingStatusDef input: Int): Boolean {
            return input == OPEN
        }
    }
}
