/*
 * Keeps idle workers in an unlimited channel. Acquire suspends until one is free, release puts it
 * back, and a counter tracks how many are idle.
 */
package com.calverex.smart.ai.audio.sync.task

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel

class AudioTaskWorkerPool(private val size: Int) {
    private val availableWorkers = Channel<AudioTaskWorker>(Channel.UNLIMITED)

    private val availableCount = AtomicInteger(0)

    init {
        repeat(size) {
            // Ids start at 1, and trySend cannot fail on this open unlimited channel.
            availableWorkers.trySend(AudioTaskWorker(availableCount.incrementAndGet()))
        }
    }

    suspend fun acquire(): AudioTaskWorker {
        val worker =  availableWorkers.receive()
        availableCount.decrementAndGet()
        return worker
    }

    suspend fun release(worker: AudioTaskWorker) {
        availableCount.incrementAndGet()
        availableWorkers.send(worker)
    }

    fun getAvailableWorkerCount(): Int{
        return availableCount.get()
    }
}
