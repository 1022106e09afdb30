/*
 * Singleton IAIRecordManager whose start and stop calls go straight to DeviceStatusManager with
 * the given context.
 */
package com.calverex.smart.earphone.enhance

import android.content.Context

import com.calverex.smart.earphone.enhance.manager.DeviceStatusManager

object AIRecordManager : IAIRecordManager {

    override fun startService(context: Context) {
        DeviceStatusManager.startService(context)
    }

    override fun stopService(context: Context) {
        DeviceStatusManager.stopService(context)
    }
}
