/*
 * Logs its id and runs the task, letting any exception reach the caller.
 */
package com.calverex.smart.ai.audio.sync.task

import com.calverex.smart.android.common.utils.L

class AudioTaskWorker(private val workerId: Int) {

    val TAG = "AudioTaskWorker"
    suspend fun runTask(task: AbsAudioTask) {
        L.i(TAG,"Worker-$workerId executing task")
        task.execute() // 子类实现具体逻辑
    }
}
