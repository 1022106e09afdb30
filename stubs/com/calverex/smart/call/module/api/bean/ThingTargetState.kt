// Stand-in for the vendor call module (no registry serves it): the state of the other side of a call.
package com.calverex.smart.call.module.api.bean

enum class ThingTargetState {
    NONE,
    ANSWER,
    ALREADY_ANSWERED,
    REJECT,
    ALREADY_REJECTED,
    BUSY,
    OTHER_ANSWERED,
    HANG_UP,
    CANCEL,
    TIMEOUT,
    STOP,
    ERROR
}
