// Stand-in for the vendor call module (no registry serves it): the media channels of a call (bit set).
package com.calverex.smart.call.module.api.bean

enum class ThingCallChannel(val value: Int) {
    AUDIO(1),
    VIDEO(2),
    ALL(3)
}
