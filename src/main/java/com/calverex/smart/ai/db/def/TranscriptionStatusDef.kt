/*
 * Defines the transcription state codes 0 to 3. TaskProcessStatusDef.convertTransfer maps task
 * processing codes onto these values.
 */
package com.calverex.smart.ai.db.def

@Retention(AnnotationRetention.SOURCE)
annotation class TranscriptionStatusDef {
    companion object {
        const val NO = 0//没开始
        const val ING = 1//转写中
        const val DONE = 2//转写完成
        const val FAILURE = 3//转写失败
    }
}
