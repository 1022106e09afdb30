/*
 * Defines the task processing codes 1, 2, 9 and 100, and converts them either into
 * AttributeBitmap.CommonState values or into TranscriptionStatusDef codes.
 */
package com.calverex.smart.ai.db.def

import com.calverex.smart.ai.db.utils.AttributeBitmap

/**
 * 任务处理状态
 * 1 未处理 2 处理中 9 处理完成 100 处理失败
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TaskProcessStatusDef {
    companion object {
        const val INIT = 1// 初始状态
        const val ING = 2//处理中
        const val COMPLETE = 9//处理完成
        const val FAILURE = 100//处理失败


        /**
         * Any code outside the four defined ones, such as 0 or 3, falls back to UN_DEAL, so
         * unrecognised input reads as not yet processed. For example, 9 becomes
         * CommonState.DEAL_SUCCEED.value.
         */
        fun convertTask(input: Int): Int {
            return when (input) {
                INIT -> AttributeBitmap.CommonState.UN_DEAL.value
                ING -> AttributeBitmap.CommonState.DEALING.value
                COMPLETE -> AttributeBitmap.CommonState.DEAL_SUCCEED.value
                FAILURE -> AttributeBitmap.CommonState.DEAL_FAILED.value
                else -> AttributeBitmap.CommonState.UN_DEAL.value
            }
        }


        /**
         * Maps the codes one to one. For example, 100 becomes TranscriptionStatusDef.FAILURE (3),
         * and 9 becomes DONE (2). Any unknown code becomes NO (0).
         */
        fun convertTransfer(input: Int): Int {
            return when (input) {
                INIT -> TranscriptionStatusDef.NO
                ING -> TranscriptionStatusDef.ING
                COMPLETE -> TranscriptionStatusDef.DONE
                FAILURE -> TranscriptionStatusDef.FAILURE
                else -> TranscriptionStatusDef.NO
            }
        }

    }
}
