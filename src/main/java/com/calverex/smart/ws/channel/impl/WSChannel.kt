/*
 * Keeps one websocket long connection and its status. connect fetches a host, either cached in
 * preferences or requested through WSChannelBusiness under a PollingCheckTool retry task, then
 * builds a ThingWebSocketClient whose blocking connect runs on an executor and is retried the same
 * way. One AtomicInteger holds the status, and every later transition uses compare-and-set, so
 * listeners hear only changes that start from the expected state. Outgoing WSChannelData is packed
 * into a protobuf ThingWebsocketRequest, and incoming frames go to listeners raw and then parsed.
 * disconnect stops the retry tasks, drops the cached host, destroys the client and clears every
 * listener, so listeners must be added again before the next connect.
 */
package com.calverex.smart.ws.channel.impl

import com.google.protobuf.ByteString
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.ws.channel.api.IWSChannel
import com.calverex.smart.ws.channel.api.bean.WSChannelData
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener
import com.calverex.smart.ws.channel.bean.ThingWebsocketRequest
import com.calverex.smart.ws.channel.bean.ThingWebsocketResponse
import com.calverex.smart.ws.channel.bean.WSChannelEnum
import com.calverex.smart.ws.channel.business.WSChannelBusiness
import com.calverex.smart.ws.channel.listener.IPollingCheckTask
import com.calverex.smart.ws.channel.listener.IThingWebSocketListener
import com.calverex.smart.ws.channel.model.PollingCheckTool
import com.calverex.smart.ws.channel.model.ThingWebSocketClient
import java.net.URI
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * WSChannel is sdk module for long connection over web socket
 *
 * normal operation process:
 * 1.[connect]
 * 2.connected [listenerSet] call [IWSChannelListener.statusChanged] connected, And the caller can do some initialization
 * 3.send message with [ThingWebsocketRequest], in [listenerSet] received message by [IWSChannelListener.didReceiveMessage]
 * 4.[disconnect]
 */
class WSChannel : IWSChannel {

    companion object {
        const val TAG = "speech_wschannel_WSChannel"

        /**
         * Each key names one retry task, and the same key must be passed to addAndDoTask, doCheck
         * and doFinish for that task.
         */
        const val POLLING_CHECK_CONNECT_TASK_KEY = "polling_check_connect_task_key"
        const val POLLING_CHECK_FETCH_WS_HOST_TASK_KEY =
            "polling_check_fetch_ws_host_task_key"
    }

    /**
     * Null until initWebSocket first runs, and replaced by a new client on each initWebSocket
     * call; both send overloads check it before use.
     */
    private var wsClient: ThingWebSocketClient? = null

    /**
     * A copy-on-write set lets socket and executor threads iterate for callbacks while add and
     * remove run elsewhere, and adding the same listener twice keeps one entry.
     */
    internal val listenerSet: MutableSet<IWSChannelListener> = CopyOnWriteArraySet()

    private val wsChannelBusiness: WSChannelBusiness by lazy {
        WSChannelBusiness()
    }

    /**
     * If no IBaseUser service is registered this is null, and the URI then carries an empty sid.
     */
    private val baseUser: IBaseUser? by lazy {
        PluginManager.service(IBaseUser::class.java)
    }

    /**
     * Holds a WSChannelEnum status value; after connect, transitions go through compareAndSet so
     * that a change from an unexpected state is ignored.
     */
    private var wsStatus = AtomicInteger(WSChannelEnum.Init.status)
    override fun getStatus(): Int {
        return wsStatus.get()
    }

    override fun add(listener: IWSChannelListener) {
        L.i(TAG, "add()")
        listenerSet.add(listener)
    }

    override fun remove(listener: IWSChannelListener) {
        L.i(TAG, "remove()")
        listenerSet.remove(listener)
    }

    /**
     * A null block becomes an empty ByteString. Any exception while building or sending is logged
     * and reported as false.
     */
    override fun send(data: WSChannelData): Boolean {
        L.d(TAG, "send(data:$data)")
        var sendResult = false
        try {
            val wsRequest = ThingWebsocketRequest.newBuilder()
                .setHomeId(data.homeId)
                .setRequestId(data.requestId)
                .setSessionId(data.sessionId)
                .setType(data.type)
                .setBlock(ByteString.copyFrom(data.block ?: ByteArray(0)))
                .putAllOptions(data.options)
                .build()

            sendResult = send(wsRequest.toByteArray())
        } catch (e: Exception) {
            L.w(TAG, "send exception message:${e.message}")
            e.printStackTrace()
        }
        return sendResult
    }

    /**
     * Returns true as soon as the write is handed to the executor, not after the bytes are
     * written; a later write failure is only logged and never reaches the caller.
     */
    override fun send(bytes: ByteArray): Boolean {
        if (wsClient == null) {
            L.w(TAG, "wsClient is null")
            return false
        }

        if (wsClient?.isOpen != true) {
            L.w(TAG, "web socket disconnected")
            return false
        }

        // 异步send
        ThingExecutor.getInstance().excutorCallerRunsPolicy {
            try {
                wsClient?.send(bytes)
            } catch (e: Exception) {
                L.w(TAG, "send exception message:${e.message}")
                e.printStackTrace()
            }
        }
        return true
    }

    override fun connect() {
        L.i(TAG, "connect()")
        // Only Init or Disconnected may start a connection. For example, if the status is
        // Connected, both compareAndSet calls fail and connect only logs, so repeated calls do not
        // open a second socket.
        if (wsStatus.compareAndSet(WSChannelEnum.Init.status, WSChannelEnum.Connecting.status)
            || wsStatus.compareAndSet(
                WSChannelEnum.Disconnected.status,
                WSChannelEnum.Connecting.status
            )
        ) {
            // 连接状态更改回调
            listenerSet.forEach {
                // Listeners are notified directly rather than through statusChanged because the
                // compareAndSet above has already moved the status.
                it.statusChanged(WSChannelEnum.Connecting.status, null, null)
            }
            fetchWebSocketHost()
        } else {
            L.d(TAG, "connect() repeat connection status:$wsStatus")
        }
    }

    override fun disconnect() {
        L.i(TAG, "disconnect()")
        // 终止重试任务
        PollingCheckTool.onDestroy()

        // 清除请求获取的webSocket地址
        PreferencesUtil.remove("wschannel_key_web_socket_url")

        wsClient?.onDestroy()
        // Set without a compare, so a late success that expects Connecting fails its compareAndSet
        // afterwards and does not report Connected after a disconnect.
        wsStatus.set(WSChannelEnum.Disconnected.status)

        // 连接状态更改回调
        listenerSet.forEach {
            it.statusChanged(WSChannelEnum.Disconnected.status, null, null)
        }
        // Cleared after the Disconnected callback so that current listeners still receive it.
        listenerSet.clear()
    }

    private fun fetchWebSocketHost() {
        L.i(TAG, "fetchWebSocketHost()")
        // A cached host skips the network request. disconnect removes this key, so the first
        // connect after a disconnect always fetches again.
        val localUrl = PreferencesUtil.getString("wschannel_key_web_socket_url")
        L.d(TAG, "fetchWebSocketHost() localUrl:$localUrl")
        if (!localUrl.isNullOrBlank()) {
            initWebSocket(localUrl)
        } else {
            // The task runs at once; doCheck asks the tool to try again, and doFinish ends the
            // task.
            PollingCheckTool.addAndDoTask(POLLING_CHECK_FETCH_WS_HOST_TASK_KEY, object : IPollingCheckTask {
                override fun doTask(params: Map<String, Any>?) {
                    wsChannelBusiness.getWebSocketHost(object : Business.ResultListener<String> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: String?,
                            apiName: String?
                        ) {
                            L.w(
                                TAG,
                                "fetchWebSocketHost() getWebSocketHost() onFailure errorCode:${bizResponse?.errorCode}, errorMsg:${bizResponse?.errorMsg}"
                            )

                            // A failed request keeps polling through doCheck, with no limit
                            // visible here.
                            PollingCheckTool.doCheck(POLLING_CHECK_FETCH_WS_HOST_TASK_KEY)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            bizResult: String?,
                            apiName: String?
                        ) {
                            L.w(
                                TAG,
                                "fetchWebSocketHost() getWebSocketHost() onSuccess bizResult:$bizResult"
                            )

                            // 接口返回的数据为null，再执行轮询任务
                            if (bizResult == null) {
                                PollingCheckTool.doCheck(POLLING_CHECK_FETCH_WS_HOST_TASK_KEY)
                                return
                            }
                            // The host task is finished before the client is built so it stops
                            // retrying once a host is known.
                            PollingCheckTool.doFinish(POLLING_CHECK_FETCH_WS_HOST_TASK_KEY)

                            // 缓存urlHost
                            PreferencesUtil.set("wschannel_key_web_socket_url", bizResult)

                            initWebSocket(bizResult)
                        }
                    })
                }
            })

        }
    }

    internal fun initWebSocket(hostUrl: String) {
        L.i(TAG, "initWebSocket(hostUrl:$hostUrl)")
        // The host from the service is used as a bare host name: for host h, the URI is wss
        // scheme, then h, port 443, then the /AISpeech path and the query.
        val socketProtocol = "wss://"
        val socketPort = ":443"

        // sid comes from the current user and clientId from the network app id, and tid is a fresh
        // random UUID on each call.
        val socketURI = URI.create(
            socketProtocol + hostUrl + socketPort + "/AISpeech?role=appOEM&sid=" + (baseUser?.sid
                ?: "") + "&clientId=" + ThingSmartNetWork.mAppId + "&tid=" + UUID.randomUUID()
        )
        L.d(TAG, "socketURI:$socketURI")

        // The anonymous subclass overrides onMessage, and the listener maps socket open and close
        // onto the channel status.
        wsClient = object : ThingWebSocketClient(socketURI, object : IThingWebSocketListener {
            override fun onConnectStatus(isOpen: Boolean) {
                L.i("speech_wschannel_ThingWebSocketClient", "onConnectStatus isOpen:$isOpen")
                // 连接状态更改回调
                if (isOpen) {
                    // An open counts only from Connecting. If the connectBlocking success path
                    // below has already set Connected, this compareAndSet fails and listeners are
                    // not told twice.
                    statusChanged(
                        WSChannelEnum.Connecting.status,
                        WSChannelEnum.Connected.status,
                        null,
                        null
                    )
                } else {
                    // A close moves Connected back to Connecting rather than Disconnected, and no
                    // reconnect is started here. After disconnect the status is Disconnected, so
                    // this compare fails and nothing is reported.
                    statusChanged(
                        WSChannelEnum.Connected.status,
                        WSChannelEnum.Connecting.status,
                        null,
                        null
                    )
                }
            }
        }) {
            override fun onMessage(bytes: ByteBuffer?) {
                L.d(
                    "speech_wschannel_ThingWebSocketClient",
                    "ThingWebSocketClient onMessage bytes:$bytes"
                )
                // Raw frames go to listeners before parsing, so listeners still get frames that
                // fail to parse.
                listenerSet.forEach {
                    it.didReceiveMessage(bytes)
                }

                try {
                    // A parse failure is only logged, and listeners waiting for WSChannelMessage
                    // receive nothing for that frame.
                    val response = ThingWebsocketResponse.parseFrom(bytes)
                    val wsChannelMessage = WSChannelMessage(
                        response.code,
                        response.message,
                        response.requestId,
                        response.data.toByteArray(),
                        response.homeId,
                        response.options,
                        response.end
                    )
                    listenerSet.forEach {
                        it.didReceiveMessage(wsChannelMessage)
                    }
                } catch (e: Exception) {
                    L.e(
                        "speech_wschannel_ThingWebSocketClient",
                        "ThingWebSocketClient onMessage exception:${e.message}"
                    )
                    e.printStackTrace()
                }
            }
        }

        ThingExecutor.getInstance().excutorDiscardPolicy {
            try {
                L.i(TAG, "initWebSocket(hostUrl:$hostUrl) begin connect")

                // 用同步connectBlocking方法连接，失败时轮询重试
                wsClient?.apply {
                    // The first attempt runs at once on the executor thread, and connectBlocking
                    // holds that thread until the attempt ends.
                    PollingCheckTool.addAndDoTask(POLLING_CHECK_CONNECT_TASK_KEY, object : IPollingCheckTask {
                        override fun doTask(params: Map<String, Any>?) {
                            try {
                                val connectResult = this@apply.connectBlocking()
                                if (connectResult) {
                                    PollingCheckTool.doFinish(POLLING_CHECK_CONNECT_TASK_KEY)

                                    // 连接状态更改回调
                                    statusChanged(
                                        WSChannelEnum.Connecting.status,
                                        WSChannelEnum.Connected.status,
                                        null,
                                        null
                                    )
                                } else {
                                    L.w(TAG, "initWebSocket(hostUrl:$hostUrl) connect failure")
                                    // A false result is retried through doCheck.
                                    PollingCheckTool.doCheck(POLLING_CHECK_CONNECT_TASK_KEY)
                                }
                            } catch (e: InterruptedException) {
                                L.w(
                                    TAG,
                                    "initWebSocket(hostUrl:$hostUrl) connect InterruptedException ex:${e.message}"
                                )
                                // An interruption is treated like a failed attempt and retried.
                                PollingCheckTool.doCheck(POLLING_CHECK_CONNECT_TASK_KEY)
                            } catch (e: Exception) {
                                L.w(
                                    TAG,
                                    "initWebSocket(hostUrl:$hostUrl) connect Exception ex:${e.message}"
                                )
                                e.printStackTrace()
                                // Any other exception ends retrying and moves Connecting to
                                // Disconnected, with the exception message as errorMsg and a null
                                // errorCode; connect can then start over, because Disconnected is
                                // accepted.
                                PollingCheckTool.doFinish(POLLING_CHECK_CONNECT_TASK_KEY)
                                statusChanged(
                                    WSChannelEnum.Connecting.status,
                                    WSChannelEnum.Disconnected.status,
                                    null,
                                    e.message
                                )
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                // Covers exceptions raised while registering the connect task, which are only
                // logged and leave the status as it was.
                L.e(TAG, "initWebSocket(hostUrl:$hostUrl) connect error:${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Listeners are notified only when the compareAndSet succeeds, which drops stale or duplicate
     * events. For example, after disconnect the status is Disconnected, so a late call with
     * expected Connecting and new Connected changes nothing and notifies no one.
     */
    private fun statusChanged(
        expectedStatus: Int,
        nowStatus: Int,
        errorCode: String?,
        errorMsg: String?
    ) {
        if (wsStatus.compareAndSet(expectedStatus, nowStatus)) {
            // 连接状态更改回调
            listenerSet.forEach {
                it.statusChanged(nowStatus, errorCode, errorMsg)
            }
        }
    }

}
