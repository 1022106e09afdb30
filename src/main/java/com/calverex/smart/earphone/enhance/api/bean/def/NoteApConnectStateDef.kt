/*
 * Names three AP hotspot states as lint-checked Ints, rising from the initial state through
 * hotspot opened to hotspot connected.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [NoteApConnectStateDef.INIT, NoteApConnectStateDef.OPENED, NoteApConnectStateDef.CONNECTED])
annotation class NoteApConnectStateDef {
    /**
     * The values run 0, 1, 2, in that order.
     */
    companion object {
        // 初始状态
        const val INIT = 0

        // 已开启AP热点
        const val OPENED = 1

        // 已连接AP热点
        const val CONNECTED = 2
    }
}
