/*
 * Contract for starting and stopping the device status service with an Android context.
 */
package com.calverex.smart.earphone.enhance

import android.content.Context

interface IAIRecordManager {

    fun startService(context: Context)

    fun stopService(context: Context)
}
