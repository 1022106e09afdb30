/*
 * Declares the per-device prevent-accidental-touch contract: registering and removing a status
 * listener, a support check, and status query and update operations, each offered with a Boolean
 * result callback and without one.
 */
package com.calverex.smart.prevent.accidental.touch

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.prevent.accidental.touch.bean.PreventAccidentalTouchStatusListener

/**
 * deviceId is only passed to the constructor and is not stored here, so subclasses keep their own
 * copy.
 */
abstract class AbsPreventAccidentalTouchManager(deviceId: String) {

    abstract fun addStatusListener(listener: PreventAccidentalTouchStatusListener)

    abstract fun removeStatusListener(listener: PreventAccidentalTouchStatusListener)

    // 是否支持防误触功能.
    abstract fun isSupportPreventAccidentalTouch(callback: IThingResultCallback<Boolean>)

    // 查询防误触状态.
    abstract fun getPreventAccidentalTouchStatus(callback: IThingResultCallback<Boolean>)

    // 更新防误触状态.
    abstract fun updatePreventAccidentalTouchStatus(status: Boolean, callback: IThingResultCallback<Boolean>)

    // 查询防误触状态.
    abstract fun getPreventAccidentalTouchStatus()

    // 更新防误触状态.
    abstract fun updatePreventAccidentalTouchStatus(status: Boolean)
}
