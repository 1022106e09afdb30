/*
 * Measures how long reported speed has stayed at zero and calls onSpeedException once a zero
 * reading arrives 10 seconds or more after the first zero. A nonzero speed resets the timer.
 * Checks happen only on updateSpeed calls, never on a timer.
 */
package com.calverex.smart.earphone.enhance.note.transfer.ap

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.note.transfer.TransferObserver

/**
 * 传输速度监控器
 *
 * 监控文件传输速度，当速度在指定时间内（10 秒）持续为 0 时，
 * 通知传输观察者速度异常（NOTE_AP_SPEED_EXCEPTION）。
 *
 * @property transferObserver 传输观察者，用于通知速度异常
 */
class NoteTransferSpeedMonitor(
    private val transferObserver: TransferObserver
) {

    // 超时时间（毫秒），速度为0持续多久后判定为异常
    private val timeoutMillis: Long = 10_000L

    private var devId: String? = null

    private var zeroSpeedStartTime: Long? = null

    /**
     * 更新传输速度
     *
     * @param currentSpeed 当前传输速度
     */
    fun updateSpeed(devId: String, currentSpeed: Int) {
        this.devId = devId
        if (currentSpeed == 0) {
            handleZeroSpeed()
        } else {
            reset()
        }
    }

    /**
     * 处理速度为0的逻辑
     */
    private fun handleZeroSpeed() {
        val now = System.currentTimeMillis()

        // For zeros at 0, 6000 and 10500 ms, the first starts the window and the second is short.
        // The third reaches 10500 ≥ 10000, so it fires and resets, and the next zero opens a new
        // window.
        if (zeroSpeedStartTime == null) {
            zeroSpeedStartTime = now
        } else {
            val duration = now - zeroSpeedStartTime!!
            if (duration >= timeoutMillis) {
                L.e("NoteTransferSpeedMonitor", "NOTE_AP_SPEED_EXCEPTION duration:$duration")
                // Uses the devId from the latest updateSpeed call.
                transferObserver.onSpeedException(devId ?: "")
                reset()
            }
        }
    }

    /**
     * 重置监控状态
     */
    fun reset() {
        zeroSpeedStartTime = null
    }

}
