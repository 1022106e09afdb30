/*
 * Extension helpers that turn a fastjson object into an EventMessage and read fields from a
 * ThingCall's extra map, namely the sip mac and its prefix, id, source and lock list. Wrong-typed
 * or missing values come back as null or empty instead of throwing.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.call.centercontrol.tactic.bean.LockBean
import com.calverex.smart.call.module.api.bean.EventMessage
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.util.L

/**
 * Missing string fields become empty strings, while fastjson returns 0 for a missing callType or
 * timeout. extra can be null when absent.
 */
fun JSONObject.toMessage(): EventMessage {
    val event = ThingCallEvent.from(getString("event"))
    val type = ThingCallType.from(getIntValue("callType"))
    val curId = getString("curId")?:""
    val targetId = getString("targetId")?:""
    val sessionId = getString("sessionId")?:""
    val timeout = getLongValue("timeout")
    val appDeviceId = getString("appDeviceId")?:""
    val extra = getJSONObject("extra")

    return EventMessage(event, type, curId, targetId, sessionId, timeout, appDeviceId, extra)
}

fun ThingCall.hasSipMac() : Boolean {

    // A value that is not a String counts as absent, and so does an empty string.
    val sipMac = this.extra["sipMac"] as? String
    L.d("hasSipMac", "sipMac: $sipMac")
    return !sipMac.isNullOrEmpty()
}

fun ThingCall.sip(): String? {
    val sipMac = this.extra["sipMac"] as? String
    // "abc@host" gives "abc", "abc" with no '@' gives null, and "@host" splits into two parts and
    // gives "".
    val sipMacItems = sipMac?.split("@")
    return if (sipMacItems!= null && sipMacItems.size > 1) {
        sipMacItems[0]
    } else {
        null
    }
}


fun ThingCall.id(): String? {
    return this.extra["id"] as? String
}

fun ThingCall.source(): String? {
    return this.extra["source"] as? String
}

/**
 * Returns null when lockList is missing or not a list, or when any element fails the Map cast. A
 * missing name becomes "" and missing operations become an empty map, while an empty list gives an
 * empty result.
 */
fun ThingCall.lockList(): List<LockBean>? {
    try {
        val result = ArrayList<LockBean>()
        val lockList = this.extra["lockList"] as? List<*> ?: return null

        lockList.forEach { 
            val lockItem = it as Map<String, Any>
            val name = lockItem["name"] as? String ?: ""
            val operations = lockItem["operations"] as? Map<String, Boolean> ?: emptyMap()
            val lockBean = LockBean(name, operations)
            result.add(lockBean)
        }
        return result
    } catch (ex: Exception) {
        return null
    }

}
