/*
 * Sends entrance guard events for a call to its target device over the device plugin's MQTT
 * channel. openDoor and closeDoor send an event type (3 or 4) with no operation block, while
 * operate sends an operation with index and event but no event type. All three go through
 * sendEvent, which builds the message map and passes the result to success or failure.
 */
package com.calverex.smart.call.centercontrol.tactic

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.call.centercontrol.tactic.util.id
import com.calverex.smart.call.centercontrol.tactic.util.sip
import com.calverex.smart.call.centercontrol.tactic.util.source
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback

/**
 * CenterControlDoorUtil
 */
object CenterControlDoorUtil {

    private const val TAG = "CenterControlDoorUtil"

    private const val TYPE = "entrance_guard"

    private const val LIVE_TYPE = "guard_event"
    private const val EVENT_TYPE_OPEN = 3
    private const val EVENT_TYPE_CLOSE = 4

    /**
     * Resolved on first use. If the plugin or its channel is missing, sendEvent sends nothing and
     * neither callback runs.
     */
    private val mqttChannelInstance by lazy {
        val service = PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
        service?.mqttChannelInstance
    }


    fun operate(call: ThingCall, index: Int, event: String, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        sendEvent(call, null, index, event, success, failure)
    }

    fun openDoor(call: ThingCall, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        sendEvent(call, EVENT_TYPE_OPEN, null, null, success, failure)
    }

    fun closeDoor(call: ThingCall, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        sendEvent(call, EVENT_TYPE_CLOSE, null, null, success, failure)
    }

    private fun sendEvent(call: ThingCall, eventType: Int?, index: Int?, operatorType: String?, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        val sip = call.sip()
        // A call without a sip value fails at once with GENERAL and sends nothing.
        if (sip.isNullOrEmpty()) {
            L.d(TAG, "sendEvent sip is null")
            failure.invoke(ThingCallError.GENERAL)
            return
        }
        val map = HashMap<String, Any>()
        map["type"] = TYPE
        map["liveType"] = LIVE_TYPE
        eventType?.let {
            map["eventType"] = it
        }
        map["sip"] = sip
        map["appId"] = call.sessionId
        val id = call.id()
        val source = call.source()
        // id and source are added only as a pair; if either is null or empty, both are left out.
        if (!id.isNullOrEmpty() && !source.isNullOrEmpty()) {
            map["id"] = id
            map["source"] = source
        }
        if (index != null && operatorType != null) {
            map["operation"] = mapOf(
                "index" to index,
                "event" to operatorType
            )
        }
        // For example, openDoor sends type, liveType, eventType 3, sip and appId, plus id and
        // source when both exist. Any MQTT error is reported as GENERAL.
        mqttChannelInstance?.sendDeviceMqttMessage(call.targetId, map, 904, object : IResultCallback {
            override fun onError(code: String, error: String) {
                L.e(TAG, "sendEvent eventType:$eventType failed <code:$code, msg:$error>")
                failure.invoke(ThingCallError.GENERAL)
            }

            override fun onSuccess() {
                L.d(TAG, "sendEvent success")
                success.invoke()
            }
        })
    }
}
