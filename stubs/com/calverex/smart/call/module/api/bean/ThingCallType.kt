// Stand-in for the vendor call module (no registry serves it): the kind of a call, by its number.
package com.calverex.smart.call.module.api.bean

enum class ThingCallType(val value: Int) {
    UNKNOWN(0),
    DEVICE(1),
    APP(2);

    companion object {
        @JvmStatic
        fun from(value: Int): ThingCallType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
