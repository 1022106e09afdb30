// Stand-in for the vendor call module (no registry serves it): what a call message asks for.
package com.calverex.smart.call.module.api.bean

enum class ThingCallEvent(val value: String) {
    UNKNOWN(""),
    CALL("call"),
    CANCEL("cancel"),
    ANSWER("answer"),
    REJECT("reject"),
    HANG_UP("hangup"),
    BUSY("busy");

    companion object {
        @JvmStatic
        fun from(value: String?): ThingCallEvent = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
