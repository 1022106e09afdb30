// Stand-in for the vendor call module (no registry serves it): a call message turned into the call it
// announces (an incoming call of this app).
@file:JvmName("ThingCallKt")

package com.calverex.smart.call.module.api.bean

fun EventMessage.toCall(): ThingCall = ThingCall(
    appDeviceId = appDeviceId,
    callType = type,
    curId = curId,
    targetId = targetId,
    sessionId = sessionId,
    timeout = timeout,
    extra = HashMap<String, Any>(extra ?: emptyMap<String, Any>())
)
