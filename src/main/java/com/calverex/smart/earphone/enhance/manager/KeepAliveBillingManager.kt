/*
 * Keeps billing alive for each task by sending one heartbeat per task every 30 seconds, then
 * reports every task closed when stopped. addTask writes a recordId-to-token pair into the shared
 * task map and makes sure the single polling coroutine is running. start registers the
 * ThingAiStreamManager callbacks and calls stopBilling first whenever the recordId changes.
 * stopBilling cancels the loop, and the close requests go out only after every response to its
 * final heartbeat round has arrived.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.aistream.AiStreamStateCallback
import com.calverex.smart.earphone.enhance.aistream.ThingAiStreamManager
import com.calverex.smart.earphone.enhance.aistream.TokenCallback
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object KeepAliveBillingManager {

    private val TAG = KeepAliveBillingManager::class.java.name

    /**
     * SupervisorJob keeps the scope alive after a child is cancelled or fails, so startBilling can
     * launch a new loop after a stop.
     */
    private val managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    private val business: EarphoneBusiness by lazy {
        EarphoneBusiness()
    }

    /**
     * Maps recordId to agentToken; it is read by the polling coroutine on an IO thread while
     * addTask may write from the caller's thread.
     */
    val task = ConcurrentHashMap<String, String>()

    /**
     * Starts as null, so the first start call always counts as a change and runs stopBilling.
     */
    private var recordId: String? = null


    /**
     * The delay begins as soon as sendHeartBeat returns, without waiting for its finish callback,
     * so rounds start 30000 ms apart whatever the response times.
     */
    private const val POLLING_INTERVAL = 30000L
    private var pollingJob: Job? = null

    /**
     * Polling is not started here; it starts only when addTask is called.
     */
    fun start(recordId: String, callback: TokenCallback, aiStreamStateCallback: AiStreamStateCallback) {
        L.i(TAG, "Keep alive start")
        if (this.recordId != recordId) {
            L.i(
                TAG,
                "Keep alive device has changed from ${this.recordId} to $recordId,stop looping and restart"
            )
            stopBilling()
        }
        this.recordId = recordId
        ThingAiStreamManager.setTokenCallback(callback)
        ThingAiStreamManager.setAiStreamStateCallback(aiStreamStateCallback)

    }

    fun addTask(recordId: String, agentToken: String) {
        Logger.i(TAG, "Adding task: $recordId")
        task[recordId] = agentToken
        startBilling()
    }

    /**
     * 发送心跳包
     * @param finish 完成回调
     */
    fun sendHeartBeat(finish: () -> Unit) {
        // With no tasks, finish runs at once, so stopBilling still reaches stopBillingAlive.
        if (task.isEmpty()) {
            finish()
            return
        }
        // Counts outstanding responses: with 3 tasks, finish runs on the third response, whether
        // each one succeeded or failed.
        val count = AtomicInteger(task.keys.size)
        task.keys.forEach { key ->
            Logger.i(TAG, "Sending heartbeat for task: $key")
            business.keepBillingAlive(key, task[key]!!, object : Business.ResultListener<Boolean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    Logger.e(
                        TAG,
                        "keepBillingAlive onFailure errorCode:${bizResponse?.errorCode} errorMsg:${bizResponse?.errorMsg}"
                    )
                    if (count.decrementAndGet() == 0) {
                        finish()
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    Logger.i(TAG, "keepBillingAlive onSuccess")
                    if (count.decrementAndGet() == 0) {
                        finish()
                    }
                }
            })
        }
    }

    /**
     * The map is cleared right after the requests are issued, without waiting for responses, and
     * each successful close calls gracefulDestroy, so N tasks can trigger it N times.
     */
    fun stopBillingAlive() {
        L.i(TAG, "Keep alive stop billing  task.size:${task.size}")
        // 上传每个任务的关闭记录
        task.keys.forEach { key ->
            business.stopBillingAlive(key, task[key]!!, object : Business.ResultListener<Boolean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    Logger.e(
                        TAG,
                        "stopBillingAlive onFailure errorCode:${bizResponse?.errorCode} errorMsg:${bizResponse?.errorMsg}"
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    Logger.i(TAG, "stopBillingAlive onSuccess")

                    ThingAiStreamManager.gracefulDestroy() // 优雅销毁AiStream
                }
            })
        }

        // 清空任务map
        task.clear()
    }


    /**
     * A second call while the loop is active returns early, so many addTask calls share one loop,
     * and each round reads the current task keys.
     */
    fun startBilling() {
        L.i(TAG, "Keep alive start billing")
        if (pollingJob?.isActive == true) {
            Logger.d(TAG, "Polling is already active.")
            return
        }

        Logger.d(TAG, "Starting API polling.")
        // This coroutine will be a child of managerScope and inherit its lifecycle.
        pollingJob = managerScope.launch {
            try {
                while (isActive) {
                    sendHeartBeat {

                    }
                    delay(POLLING_INTERVAL)
                }
            } finally {
                Logger.d(TAG, "Polling loop has finished or been cancelled.")
            }
        }
    }

    /**
     * The final heartbeat round is requested before the loop is cancelled; pollingJob is reset to
     * null so a later startBilling launches a fresh loop.
     */
    fun stopBilling() {
        L.i(TAG, "Keep alive stop")
        sendHeartBeat {
            stopBillingAlive()
        }
        // Stop the loop. cancel() ends the coroutine, running its finally block.
        if (pollingJob?.isActive == true) {
            Logger.d(TAG, "Stopping API polling.")
            pollingJob?.cancel()
            pollingJob = null
        }
    }
}
