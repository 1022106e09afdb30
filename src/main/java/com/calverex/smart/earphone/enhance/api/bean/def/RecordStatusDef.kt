/*
 * Names four recording states as lint-checked Ints. Unlike the SOURCE-retained sibling
 * definitions, RUNTIME retention keeps this annotation readable by reflection.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

/**
 * @description 录音状态
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(RecordStatusDef.IDLE, RecordStatusDef.RECORDING, RecordStatusDef.PAUSING, RecordStatusDef.STOP)
annotation class RecordStatusDef {
    /**
     * The values run 0 to 3, with IDLE as 0.
     */
    companion object {
        // 空闲状态
        const val IDLE = 0

        // 录音中
        const val RECORDING = 1

        // 暂停了； 正常结束，变成 IDLE
        const val PAUSING = 2

        // 停止录音了，需要保存
        const val STOP = 3
    }
}
