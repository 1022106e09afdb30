/*
 * Repeats a suspend action on a background coroutine, waiting the delay before each run and
 * running the action on the IO dispatcher; start replaces any earlier loop, pause and resume
 * toggle a flag, and stop cancels the job.
 */
package com.calverex.smart.earphone.enhance.manager.task.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * description: 使用协程实现定时器，可暂停与恢复
 */
class TimerCoroutine(
    private val delay: Long,
    private val action: suspend () -> Unit
) {
    private var job: Job? = null
    private var paused = false

    fun start() {
        stop()
        paused = false
        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                if (paused) continue
                // The flag is checked only before the wait, so pausing during a delay still lets
                // that run's action execute.
                delay(delay)
                withContext(Dispatchers.IO) {
                    action()
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused) {
            paused = false
        }
    }
}
