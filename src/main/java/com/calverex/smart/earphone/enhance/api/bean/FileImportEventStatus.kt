/*
 * Integer codes for the progress of a file import, from not started to interrupted.
 */
package com.calverex.smart.earphone.enhance.api.bean

object FileImportEventStatus {
    // 未导入
    const val NOT_STARTED = 0
    // 正在导入中
    const val IMPORTING = 1
    // 全部导入完成
    const val COMPLETED = 2
    // 导入中断
    const val INTERRUPTED = 3
}
