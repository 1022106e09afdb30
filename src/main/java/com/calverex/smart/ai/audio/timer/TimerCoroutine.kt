/*
 * Repeats a suspending action in the given scope with a fixed pause between runs, keeping one job
 * at a time. Pause is the same as stop, and resume starts a new cycle only when no job is active.
 */
package com.calverex.smart.ai.audio.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TimerCoroutine(
    private val coroutineScope: CoroutineScope,
    private val delay: Long,
    private val action: suspend () -> Unit
) {
    private var job: Job? = null

    val isRunning: Boolean
        get() = job?.isActive == true

    /**
     * 开启协程定时器。
     * @param runOnStart 是否立即执行一次任务（true 则一次性执行，false 则等待第一个 delay 周期后执行）
     */
    fun start(runOnStart: Boolean = false) {
        // Cancels any earlier job first so two loops never run together.
        stop()
        job = coroutineScope.launch {
            if (runOnStart) {
                action()
            }
            while (isActive) {
                // The wait comes before each action, so without runOnStart the first run is one
                // full period after start.
                delay(delay)
                action()
            }
        }
    }

    /**
     * 停止定时器。
     */
    fun stop() {
        job?.cancel()
        job = null
    }

    /**
     * 暂停定时器（通过取消协程实现）。
     */
    fun pause() {
        stop()
    }

    /**
     * 恢复定时器（重新启动协程，不立即执行任务）。
     */
    fun resume() {
        // Resuming restarts the countdown from zero, not from where it paused.
        if (!isRunning) {
            start(runOnStart = false)
        }
    }
}
