/*
 * Restricts recording-mode strings to two lint-checked values, multi-person and single-person; the
 * annotation is checked at source level only.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.StringDef

/**
 * @description 录音模式
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(ChannelModeDef.MULTI, ChannelModeDef.SINGLE)
annotation class ChannelModeDef {
    companion object {
        // 多人
        const val MULTI = "multi"

        // 单人
        const val SINGLE = "single"
    }
}
