/*
 * Passes submitted tasks through an unlimited channel to three consumer coroutines. Each consumer
 * borrows a worker from the pool for the length of one task. Consumers run in the caller's scope,
 * so cancelling that scope stops them. Closing the channel instead lets them drain what is queued
 * and then end.
 */
package com.calverex.smart.ai.audio.sync.task

import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class AudioTaskQueue(
    private val taskPool: AudioTaskWorkerPool,
    private val scope: CoroutineScope
) {

    private val TAG = "AudioTaskQueue"
    private val taskChannel = Channel<AbsAudioTask>(Channel.UNLIMITED)

    companion object{
        const val poolSize = 3
    }

    init {
        repeat(poolSize) {
            scope.launch {
                L.d(TAG,"start task worker $it")
                for (task in taskChannel) {
                    L.d(TAG,"start task before acquire")
                    val worker = taskPool.acquire()
                    try {
                        worker.runTask(task)
                        L.d(TAG,"task worker $it execute finish")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        L.d(TAG,"task worker $it released to pool")
                        // Released in finally so a failing task still returns its worker.
                        taskPool.release(worker)
                    }
                }
            }
        }
        L.d(TAG,"TaskQueue initialized with ${poolSize} workers")
    }

    fun submit(task: AbsAudioTask) {
        // Sending in its own coroutine keeps submit from blocking. A send after shutdown fails and
        // is only logged.
        scope.launch {
            try {
                taskChannel.send(task)
            } catch (e: IllegalArgumentException) {
                L.e(TAG, "Task creation failed: ${e.message}", e)
            } catch (e: Exception) {
                L.e(TAG, "Unexpected error submitting task: ${e.message}", e)
            }
        }
    }

    fun shutdown() {
        taskChannel.close()
    }
}
