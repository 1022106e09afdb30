/*
 * Names three task types as Ints and pairs each with a string form that convert returns.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [TaskTypeDef.TRANSCRIPTION, TaskTypeDef.SUMMARY, TaskTypeDef.TRANSLATE])
annotation class TaskTypeDef {
    companion object {
        // 转写
        const val TRANSCRIPTION = 0

        // 摘要
        const val SUMMARY = 1

        // 在线翻译
        const val TRANSLATE = 2

        const val STR_TRANSCRIPTION = "transcription"

        const val STR_SUMMARY = "summary"

        const val STR_TRANSLATE = "translation"

        /**
         * SUMMARY gives "summary" and TRANSLATE gives "translation". Every other Int, including
         * out-of-range values such as 7, falls back to "transcription".
         */
        fun convert(@TaskTypeDef input :Int) = when(input){
            SUMMARY -> STR_SUMMARY
            TRANSLATE-> STR_TRANSLATE
            else ->  STR_TRANSCRIPTION
        }
    }
}
