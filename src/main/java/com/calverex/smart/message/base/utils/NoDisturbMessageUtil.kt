/*
 * Records that no-disturb data changed, and posts one home card refresh event per recorded change
 * when asked to notify.
 */
package com.calverex.smart.message.base.utils

import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.sdk.ThingSdk
import java.util.concurrent.atomic.AtomicBoolean

object NoDisturbMessageUtil {

    private val isChange: AtomicBoolean = AtomicBoolean(false)

    fun setDataUpdateStatus() {
        isChange.compareAndSet(false, true)
    }

    fun notifyDisturbDataUpdate() {
        // Clears the flag atomically, so repeated or concurrent calls post only once.
        if (isChange.compareAndSet(true, false)) {
            val event = HomeOnlyCardRefreshEvent(120)
            ThingSdk.getEventBus().post(event)
        }
    }
}
