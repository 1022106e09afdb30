/*
 * WebSocket client that keeps its connection alive through a main-looper heartbeat. onOpen starts
 * a HEART_BEAT message every 5 s. While the socket is open, each tick sends a ping and schedules
 * the next one. When a tick finds the socket closed, it reports false to the listener and hands
 * reconnection to PollingCheckTool. There the task retries reconnectBlocking with growing delays
 * until it succeeds, then reports true. onDestroy stops both loops before closing.
 */
package com.calverex.smart.ws.channel.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.ws.channel.listener.IPollingCheckTask
import com.calverex.smart.ws.channel.listener.IThingWebSocketListener
import com.calverex.smart.ws.channel.utils.WSCHANNEL_TAG_SPLICE
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

open class ThingWebSocketClient(uri: URI, val webSocketListener: IThingWebSocketListener?) : WebSocketClient(uri) {

    companion object {
        const val TAG = "${WSCHANNEL_TAG_SPLICE}ThingWebSocketClient"

        const val HEART_BEAT = 1001

        const val HEART_BEAT_RATE = 5 * 1000L

        const val POLLING_CHECK_RECONNECT_TASK_KEY = "polling_check_reconnect_task_key"
    }

    /**
     * The heartbeat chain continues only while the socket is open; a closed tick does not
     * reschedule, so the ping loop stops and only the reconnect loop runs.
     */
    private val socketHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (!isOpen) {
                webSocketListener?.onConnectStatus(false)
                reconnectWS()
            } else {
                sendHeart()
                sendEmptyMessageDelayed(HEART_BEAT, HEART_BEAT_RATE)
            }
        }
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        L.i(
                TAG,
                "onOpen() httpStatus:${handshakedata?.httpStatus}, httpStatusMsg:${handshakedata?.httpStatusMessage}"
        )
        // Removing first keeps repeated onOpen calls, one per successful reconnect, from starting
        // two parallel heartbeat chains.
        socketHandler.removeMessages(HEART_BEAT)
        socketHandler.sendEmptyMessageDelayed(HEART_BEAT, HEART_BEAT_RATE)
    }

    override fun onMessage(message: String?) {
        L.d(TAG, "onMessage(message:$message)")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        L.i(TAG, "onClose(code:$code, reason:$reason, remote:$remote)")
    }

    override fun onError(ex: Exception?) {
        L.e(TAG, "onError:${ex?.message}")
        ex?.printStackTrace()
    }

    private fun reconnectWS() {
        L.d(TAG, "reconnectWS()")
        // Heartbeat is paused while reconnecting; onOpen, fired when reconnectBlocking opens the
        // socket, starts it again.
        socketHandler.removeMessages(HEART_BEAT)
        ThingExecutor.getInstance().submitDiscardOldestPolicy {
            PollingCheckTool.addAndDoTask(
                    POLLING_CHECK_RECONNECT_TASK_KEY,
                    object : IPollingCheckTask {
                        override fun doTask(params: Map<String, Any>?) {
                            try {
                                // A false result or an interruption both fall through to doCheck,
                                // so the next attempt waits 1 s, then 2 s, 4 s and so on up to 60
                                // s.
                                if (reconnectBlocking()) {
                                    // The entry is removed before notifying, so no queued retry
                                    // can run this task again.
                                    PollingCheckTool.doFinish(POLLING_CHECK_RECONNECT_TASK_KEY)
                                    webSocketListener?.onConnectStatus(true)
                                } else {
                                    PollingCheckTool.doCheck(POLLING_CHECK_RECONNECT_TASK_KEY)
                                }
                            } catch (e: InterruptedException) {
                                L.w(
                                        TAG,
                                        "reconnectWS() reconnectBlocking() error:${e.message}"
                                )
                                PollingCheckTool.doCheck(POLLING_CHECK_RECONNECT_TASK_KEY)
                            }
                        }
                    }
            )
        }
    }

    private fun sendHeart() {
        L.d(TAG, "sendHeart()")
        ThingExecutor.getInstance().excutorCallerRunsPolicy {
            try {
                // sendPing throws if the socket is no longer open; the exception is caught here,
                // and the next handler tick sees the closed state and reconnects.
                sendPing()
            } catch (e: Exception) {
                L.w(TAG, "sendHeart() sendPing Exception:${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: stop the heartbeat and drop the retry entry first, so that close() cannot
     * lead to a reconnect.
     */
    fun onDestroy() {
        L.i(TAG, "onDestroy()")
        socketHandler.removeMessages(HEART_BEAT)
        PollingCheckTool.doFinish(POLLING_CHECK_RECONNECT_TASK_KEY)
        close()
    }
}
