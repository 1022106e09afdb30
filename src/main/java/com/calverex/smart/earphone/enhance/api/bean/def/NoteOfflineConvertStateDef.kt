/*
 * Names three offline conversion results as lint-checked Ints.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [NoteOfflineConvertStateDef.SUCC, NoteOfflineConvertStateDef.ING, NoteOfflineConvertStateDef.FAILURE])
annotation class NoteOfflineConvertStateDef {
    /**
     * Success is 0, so an Int left at its default value reads as SUCC, not as in progress.
     */
    companion object {
        // 成功
        const val SUCC = 0

        // 转换中
        const val ING = 1

        // 失败
        const val FAILURE = 2
    }
}
