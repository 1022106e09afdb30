package com.calverex.smart.personal.core

import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Settings of the personal center that the app's pack configuration decides.
 */
object PersonalCore {

    /** LINE notify is offered only when the pack turns it on. */
    fun isSupportLineNotify(): Boolean = PackConfig.getBoolean("is_line_notify_support", false)
}
