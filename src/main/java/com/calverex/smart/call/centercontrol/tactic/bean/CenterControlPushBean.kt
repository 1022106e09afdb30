/*
 * Bundles a push URL with the call and call event it belongs to, as one immutable value.
 */
package com.calverex.smart.call.centercontrol.tactic.bean

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent

internal data class CenterControlPushBean(
    val url: String,
    val call: ThingCall,
    val event: ThingCallEvent,
)
