package com.calverex.smart.earphone.enhance.note.transfer.data

/**
 * 停止后续动作策略
 */
enum class StopStrategy {
    /**
     * 完整停止
     */
    COMPLETE_STOP,

    /**
     * 完整停止，但未完成
     */
    COMPLETE_STOP_NOT_FINISH,

    /**
     * 停止后切换到 AP 通道
     */
    SWITCH_TO_AP,

    /**
     * 停止后切换到 BLE 通道
     */
    SWITCH_TO_BLE
}
