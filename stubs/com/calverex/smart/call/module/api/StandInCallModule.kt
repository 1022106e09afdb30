// Stand-in for the vendor call module (no registry serves it); see IThingCallModule. Call messages
// travel over the device MQTT channel with protocol 904 as JSON {event, callType, curId, targetId,
// sessionId, timeout, appDeviceId, extra}; the events are those of ThingCallEvent.
package com.calverex.smart.call.module.api

import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.bean.toCall
import com.calverex.smart.call.module.api.bean.toMessage
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import java.util.UUID

internal class StandInCallModule : IThingCallModule {

    companion object {
        private const val TAG = "StandInCallModule"
        const val PROTOCOL = 904
    }

    private val providers = HashMap<String, ICallInterfaceProvider>()
    private var current: ThingCall? = null
    private var screen: ICallInterface? = null
    private var answered = false

    private val mqtt get() = PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

    private val messageListener = IThingMqttRetainChannelListener { onMessage(it) }

    override fun registerCallModuleProvider(category: String, provider: ICallInterfaceProvider) {
        providers[category] = provider
    }

    private fun category(call: ThingCall): String? = call.extra["category"] as? String

    override fun receiveCallMessage(call: ThingCall, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        if (current != null) {
            send(call, ThingCallEvent.BUSY)
            failure(ThingCallError.BUSY)
            return
        }
        val provider = category(call)?.let { providers[it] }
        if (provider == null) {
            failure(ThingCallError.NO_PROVIDER)
            return
        }
        call.outgoing = false
        current = call
        answered = false
        provider.launchUI(call)
        success()
    }

    override fun launchCall(targetId: String, timeout: Long, extra: Map<String, Any>, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        if (current != null) {
            failure(ThingCallError.BUSY)
            return
        }
        val call = ThingCall(callType = ThingCallType.DEVICE, targetId = targetId, sessionId = UUID.randomUUID().toString(),
            timeout = timeout, extra = extra, outgoing = true)
        val provider = category(call)?.let { providers[it] }
        if (provider == null) {
            failure(ThingCallError.NO_PROVIDER)
            return
        }
        current = call
        answered = false
        send(call, ThingCallEvent.CALL)
        provider.launchUI(call)
        success()
    }

    override fun launchUISuccess(call: ThingCall, callInterface: ICallInterface) {
        screen = callInterface
        callInterface.listener = object : ICallInterfaceListener {
            override fun onRing() = Unit

            override fun acceptClick() {
                answered = true
                send(call, ThingCallEvent.ANSWER)
                call.targetState = ThingTargetState.ANSWER
                callInterface.callUpdate(call)
            }

            override fun hangupClick() {
                send(call, if (call.outgoing) ThingCallEvent.CANCEL else if (answered) ThingCallEvent.HANG_UP else ThingCallEvent.REJECT)
            }

            override fun onStartConnect() = Unit

            override fun onConnect(success: Boolean) {
                L.i(TAG, "media of ${call.sessionId} connected: $success")
            }

            override fun onDisconnect() {
                end(call)
            }

            override fun onViewDestroy() {
                end(call)
            }
        }
        callInterface.callStart(call)
    }

    private fun end(call: ThingCall) {
        if (current?.sessionId == call.sessionId) {
            current = null
            screen = null
        }
    }

    fun endCurrent() {
        current = null
        screen = null
    }

    /** The call now on, if any. */
    fun currentCall(): ThingCall? = current

    override fun registerMessageHandler() {
        mqtt?.registerMqttRetainChannelListener(messageListener)
    }

    override fun unRegisterMessageHandler() {
        mqtt?.unRegisterMqttRetainChannelListener(messageListener)
    }

    /** A call message of the other side. */
    private fun onMessage(bean: MqttMessageBean) {
        val data = bean.data ?: return
        if (bean.protocol != PROTOCOL || !data.containsKey("event")) {
            return
        }
        val message = data.toMessage()
        if (message.event == ThingCallEvent.CALL) {
            receiveCallMessage(message.toCall(), {}, { L.w(TAG, "call ${message.sessionId} refused: $it") })
            return
        }
        val call = current ?: return
        if (call.sessionId != message.sessionId) {
            return
        }
        call.targetState = when (message.event) {
            ThingCallEvent.ANSWER -> ThingTargetState.ANSWER
            ThingCallEvent.REJECT -> ThingTargetState.REJECT
            ThingCallEvent.CANCEL -> ThingTargetState.CANCEL
            ThingCallEvent.HANG_UP -> ThingTargetState.HANG_UP
            ThingCallEvent.BUSY -> ThingTargetState.BUSY
            else -> return
        }
        screen?.callUpdate(call)
    }

    private fun send(call: ThingCall, event: ThingCallEvent) {
        val data = HashMap<String, Any>()
        data["event"] = event.value
        data["callType"] = call.callType.value
        data["curId"] = call.curId
        data["targetId"] = call.targetId
        data["sessionId"] = call.sessionId
        data["timeout"] = call.timeout
        data["appDeviceId"] = call.appDeviceId
        data["extra"] = JSONObject(call.extra)
        mqtt?.sendDeviceMqttMessage(call.targetId, data, PROTOCOL, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "send $event failed: $code $error")
            }

            override fun onSuccess() = Unit
        })
    }
}
