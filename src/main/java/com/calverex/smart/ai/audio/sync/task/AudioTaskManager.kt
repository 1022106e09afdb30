/*
 * Entry point for audio tasks. It owns an IO scope with a SupervisorJob, a pool of three workers
 * and a queue built on both, so one failing task does not cancel the others.
 */
package com.calverex.smart.ai.audio.sync.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AudioTaskManager {

    val TAG = "AudioTaskManager"

    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var pool = AudioTaskWorkerPool(3)

    private var queue = AudioTaskQueue(pool, scope)

    fun submit(task: AbsAudioTask) {
        queue.submit(task)
    }

    fun cancelAll() {
        queue.shutdown()
        scope.cancel()
        // Rebuilt so submit keeps working after cancelAll, whereas shutdown leaves everything
        // stopped.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        pool = AudioTaskWorkerPool(3)
        queue = AudioTaskQueue(pool, scope)
    }

    fun shutdown() {
        queue.shutdown()
        scope.cancel()
    }
}
