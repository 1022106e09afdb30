/*
 * Keeps one repeating timer per device uuid in a shared concurrent map. Each timer tick publishes
 * a fixed dp payload to that device through the audio manager, and any failure is logged rather
 * than rethrown. start either restarts a registered timer or creates and registers a new one.
 * pause and resume act only on a registered timer, while stop and clear also drop the map entries,
 * so a later start builds a fresh timer. publishDpsSuspend wraps the callback-based publishDps in
 * a coroutine that returns on success and throws on error.
 */
package com.calverex.smart.ai.audio.manager

import com.alibaba.fastjson.JSON
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.ai.audio.timer.TimerCoroutine
import com.calverex.smart.android.ble.IThingAudioManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine

internal object HeartBeatManager {

    val TAG: String = "HeartBeatManager"

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the heartbeats of other
     * devices in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val heartbeatTimerMap: ConcurrentHashMap<String, TimerCoroutine> by lazy {
        ConcurrentHashMap(5)
    }

    /**
     * 开始心跳，每 3 秒向设备发送一次心跳 dp
     */
    fun start(uuid: String) {
        // A second start for the same uuid restarts its existing timer instead of registering
        // another one.
        if (heartbeatTimerMap.containsKey(uuid)) {
            heartbeatTimerMap[uuid]?.apply {
                stop()
                start(true)
            }
        } else {
            val timer = TimerCoroutine(scope, 3000) {
                try {
                    val dps = JSON.toJSONString(mutableMapOf("63" to "4"))
                    L.i(TAG, "startHeartbeat uuid:$uuid dps:$dps")
                    publishDpsSuspend(uuid, dps)
                } catch (e: Exception) {
                    L.i(TAG, "heartbeat publishDps uuid:$uuid failed: ${e.message}")
                }
            }
            heartbeatTimerMap[uuid] = timer
            timer.start(true)
        }
    }

    /**
     * 暂停心跳
     */
    fun pause(uuid: String) {
        L.i(TAG, "pauseHeartBeat uuid:$uuid")
        heartbeatTimerMap[uuid]?.pause()
    }

    /**
     * 结束心跳
     */
    fun stop(uuid: String) {
        L.i(TAG, "stopHeartBeat uuid:$uuid")
        heartbeatTimerMap[uuid]?.stop()
        // The entry is removed after stopping, so the next start for this uuid creates a new timer
        // instead of restarting this one.
        heartbeatTimerMap.remove(uuid)
    }

    /**
     * 恢复心跳
     */
    fun resume(uuid: String) {
        L.i(TAG, "resumeHeartBeat uuid:$uuid")
        heartbeatTimerMap[uuid]?.resume()
    }

    private suspend fun publishDpsSuspend(uuid: String, dps: String) {
        suspendCancellableCoroutine { continuation ->
            thingAudioManager.publishDps(uuid, dps, object : IResultCallback {
                override fun onSuccess() {
                    L.d(TAG, "publishDps device:$uuid dps:$dps success")
                    // This guard keeps a late or repeated callback from resuming a continuation
                    // that is already completed or cancelled.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

                override fun onError(code: String, error: String) {
                    L.e(TAG, "publishDps device:$uuid dps:$dps error:$error")
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            RuntimeException(
                                "Error publishing dps. Code: $code, Message: $error"
                            )
                        )
                    }
                }
            })
        }
    }

    private val thingAudioManager:IThingAudioManager = ThingOSBLE.getThingAudioManager()

    /**
     * Unlike stop(uuid), this stops the timers of all devices before emptying the map.
     */
    fun clear() {
        heartbeatTimerMap.forEach { (_, timer) ->
            timer.stop()
        }
        heartbeatTimerMap.clear()
    }

}
