/*
 * Runs keyed retry tasks with exponential backoff. addAndDoTask stores a task and its params,
 * cancels any retry already queued for that key and runs the task at once on ThingExecutor. A task
 * that fails calls doCheck, which grows the stored delay and posts a main-looper message carrying
 * the key. handleMessage looks the key up again and resubmits the task. doFinish or onDestroy
 * remove the entry, so a message that is already queued finds nothing and the loop ends.
 */
package com.calverex.smart.ws.channel.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.ws.channel.bean.PollingCheckBean
import com.calverex.smart.ws.channel.listener.IPollingCheckTask
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "speech_wschannel_PollingCheckTool"

private const val POLLING_CHECK_WHAT = 10_000

internal object PollingCheckTool {

    /**
     * ConcurrentHashMap because it is read on the main thread and written from executor threads.
     */
    private val taskMap: MutableMap<String, PollingCheckBean> = ConcurrentHashMap()

    private val pollingCheckHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            L.d(TAG, "pollingCheckHandler handleMessage(msg:$msg)")
            when (msg.what) {
                POLLING_CHECK_WHAT -> {
                    val checkBean = taskMap[msg.obj.toString()]
                    if (checkBean == null) {
                        L.d(TAG, "pollingCheckHandler handleMessage(msg:$msg) checkBean is null")
                        return
                    }
                    ThingExecutor.getInstance().submitDiscardOldestPolicy {
                        checkBean.task.doTask(checkBean.params)
                    }
                }
            }
        }
    }

    fun addAndDoTask(key: String, task: IPollingCheckTask, params: Map<String, Any>? = null) {
        L.d(TAG, "addAndDoTask(key:$key, params:$params)")
        taskMap[key] = PollingCheckBean(params, task)
        // Handler matches the message obj by reference, so the key is interned to hit the same
        // String instance that doCheck posted.
        pollingCheckHandler.removeMessages(POLLING_CHECK_WHAT, key.intern())
        ThingExecutor.getInstance().submitDiscardOldestPolicy {
            task.doTask(params)
        }
    }

    fun doCheck(key: String) {
        L.d(TAG, "doCheck(key:$key)")
        val checkBean = taskMap[key]
        if (checkBean == null) {
            L.d(TAG, "doCheck(key:$key) not found task")
            return
        }
        checkBean.apply {
            // Backoff example: a delay of 0 becomes 1000 ms, then 2000, 4000 and so on up to
            // 32000; the next doubling, 64000, is clamped to 60000, where it stays.
            when (delay) {
                0L -> {
                    delay = 1000L
                }
                60_000L -> {
                    // already at the maximum delay
                }
                else -> {
                    delay *= 2
                    if (delay > 60_000L) {
                        delay = 60_000L
                    }
                }
            }
        }
        val message = Message()
        message.what = POLLING_CHECK_WHAT
        message.obj = key.intern()
        pollingCheckHandler.sendMessageDelayed(message, checkBean.delay)
    }

    fun doFinish(key: String) {
        L.d(TAG, "doFinish(key:$key)")
        taskMap.remove(key)
    }

    fun onDestroy() {
        L.d(TAG, "onDestroy()")
        taskMap.clear()
    }
}
