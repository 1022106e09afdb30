/*
 * Defines the project status codes 0 to 4 and converts in both directions between them and
 * AttributeBitmap.CommonState. Codes 1 to 4 map to the four dealing states, and everything else
 * goes to or from the unknown case.
 */
package com.calverex.smart.ai.db.def

import com.calverex.smart.ai.db.utils.AttributeBitmap

/**
 * 项目状态定义
 * 0 (初始状态)  1 未开始  2 进行中 3 完成 4 失败
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TaskStatusDef {
    companion object {
        const val UN_KNOW = 0
        const val NO = 1
        const val ING = 2
        const val DONE = 3
        const val FAILURE = 4


        /**
         * Both 0 and any unlisted value map to UNKNOWN. This differs from
         * TaskProcessStatusDef.convertTask, which falls back to UN_DEAL.
         */
        fun map2CommonState(input: Int): AttributeBitmap.CommonState {
            return when (input) {
                NO -> AttributeBitmap.CommonState.UN_DEAL
                ING -> AttributeBitmap.CommonState.DEALING
                DONE -> AttributeBitmap.CommonState.DEAL_SUCCEED
                FAILURE -> AttributeBitmap.CommonState.DEAL_FAILED
                else -> AttributeBitmap.CommonState.UNKNOWN
            }
        }

        /**
         * Inverts map2CommonState for the four dealing states, so 3 becomes DEAL_SUCCEED and then
         * 3 again. Any other CommonState becomes UN_KNOW (0).
         */
        fun parseCommonState(input: AttributeBitmap.CommonState): Int {
            return when (input) {
                AttributeBitmap.CommonState.UN_DEAL -> NO
                AttributeBitmap.CommonState.DEALING -> ING
                AttributeBitmap.CommonState.DEAL_SUCCEED -> DONE
                AttributeBitmap.CommonState.DEAL_FAILED -> FAILURE
                else -> UN_KNOW
            }
        }
    }
}
