/*
 * Factory functions that build a new message, push or setting facade on every call, so callers
 * never share one. @JvmStatic lets Java call them as plain static methods, and whoever creates a
 * facade also releases it, as PushAlarmPresent does through onDestroy.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.personal.message.core.config.ThingSmartMessageImpl
import com.calverex.smart.personal.message.core.config.ThingSmartMessagePushImpl
import com.calverex.smart.personal.message.core.config.ThingSmartMessageSettingImpl

/**
 * Entry to the message core: each call hands out a new facade that owns its own business objects.
 */
object PersonalMessageCore {

    @JvmStatic
    fun newThingSmartMessageCore(): IThingSmartMessageCore = ThingSmartMessageImpl()

    @JvmStatic
    fun newThingSmartMessagePushCore(): IThingSmartMessagePushCore = ThingSmartMessagePushImpl()

    @JvmStatic
    fun newThingSmartMessageSettingCore(): IThingSmartMessageSettingCore = ThingSmartMessageSettingImpl()
}
