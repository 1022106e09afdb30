// Stand-in for the vendor call module (no registry serves it): a call message as the cloud or a
// device sends it (JSON: event, callType, curId, targetId, sessionId, timeout, appDeviceId, extra).
package com.calverex.smart.call.module.api.bean

import com.alibaba.fastjson.JSONObject

class EventMessage(
    val event: ThingCallEvent,
    val type: ThingCallType,
    val curId: String,
    val targetId: String,
    val sessionId: String,
    val timeout: Long,
    val appDeviceId: String,
    val extra: JSONObject?
) {
    /** The device category the call comes from (extra "category"). */
    val category: String?
        get() = extra?.getString("category")

    override fun toString(): String = "EventMessage(event=$event, targetId=$targetId, sessionId=$sessionId)"
}

fun JSONObject.toMessage(): EventMessage = EventMessage(
    ThingCallEvent.from(getString("event")),
    ThingCallType.from(getIntValue("callType")),
    getString("curId") ?: "",
    getString("targetId") ?: "",
    getString("sessionId") ?: "",
    getLongValue("timeout"),
    getString("appDeviceId") ?: "",
    getJSONObject("extra")
)
