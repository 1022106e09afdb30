/*
 * Keeps one limiter per event name in a concurrent map, all sharing one coroutine scope on
 * Dispatchers.Default. Its SupervisorJob stops one failed delayed job from cancelling the others.
 * Callers create a limiter for a name, then submitData routes items to it, and items for
 * unregistered names are dropped silently. activate and deactivate act on all limiters, or on one
 * named limiter with the outcome reported through IResultCallback. onDestroy cancels the shared
 * scope, so delayed emissions of limiters created afterwards never run.
 */
package com.calverex.smart.earphone.enhance.common.limiter

import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 事件频率管理器
 */
open class EventLimitManager {

    private val limiterMap: ConcurrentHashMap<String, EventLimiter> by lazy { ConcurrentHashMap() }

    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default + SupervisorJob()) }

    companion object {
        const val EVENT_KEY_AMPLITUDE = "onRecordTransferAmplitudeUpdateEvent"
        const val EVENT_KEY_ASR = "onRecordTransferRealTimeRecognizeStatusUpdateEvent"
        const val EVENT_KEY_NOTE = "onOfflineFilesProgressEvent"
        const val EVENT_KEY_CLOUD_SYNC = "onCloudSyncSwitchStatusEvent"

        private const val ERROR_EVENT_NOT_MATCH = "10002"
        private const val ERROR_EVENT_NAME_EMPTY = "10001"
    }

    /**
     * Always stores the given limiter, replacing any limiter already under this name without
     * deactivating it.
     */
    fun create(
        eventName: String,
        intervalMs: Long = 200L,
        forceClearWhenBack: Boolean = true,
        limiter: EventLimiter
    ) {
        limiter.inject(scope, intervalMs, forceClearWhenBack)
        limiterMap[eventName] = limiter
    }

    /**
     * 创建限流器（带生命周期感知）
     */
    fun create(eventName:String, forceClearWhenBack: Boolean, callback: OnEventLimiterCallback): EventLimiter {
        // An existing limiter is returned as is, so the callback and forceClearWhenBack of later
        // calls are ignored.
        if (limiterMap[eventName] != null) {
            return limiterMap[eventName]!!
        }

        // Only the ASR status event gets the ASR-aware limiter; every other name gets the plain
        // time-window limiter.
        limiterMap[eventName] = when (eventName) {
            EVENT_KEY_ASR -> AsrEventLimiter(callback)
            else -> EventLimiter(callback)
        }
        // No interval is passed here, so the default of 200 ms applies.
        limiterMap[eventName]!!.inject(
            scope = scope,
            forceClearWhenBack = forceClearWhenBack
        )
        return limiterMap[eventName]!!
    }

    fun deactivate() {
        limiterMap.forEach {
            it.value.deactivate()
        }
    }

    /**
     * A null or empty name reports 10001, an unregistered name reports 10002, and otherwise the
     * limiter is paused and onSuccess is called.
     */
    fun deactivate(eventName: String?, callback: IResultCallback) {
        operate(eventName, callback) {
            it.deactivate()
        }
    }

    fun activate() {
        limiterMap.forEach {
            it.value.activate()
        }
    }

    fun activate(eventName: String?, callback: IResultCallback) {
        operate(eventName, callback) {
            it.activate()
        }
    }

    fun submitData(eventName: String, data: Any) {
        limiterMap[eventName]?.submitData(data)
    }

    fun onDestroy() {
        scope.cancel()
        limiterMap.clear()
    }

    private fun operate(
        eventName: String?,
        callback: IResultCallback,
        limiterBlock: (EventLimiter) -> Unit
    ) {
        if (!eventName.isNullOrEmpty()) {
            val limiter = limiterMap[eventName]
            if (limiter == null) {
                callback.onError(ERROR_EVENT_NOT_MATCH, "event not match")
            } else {
                limiterBlock.invoke(limiter)
                callback.onSuccess()
            }
        } else {
            callback.onError(ERROR_EVENT_NAME_EMPTY, "event name is empty")
        }
    }

}
