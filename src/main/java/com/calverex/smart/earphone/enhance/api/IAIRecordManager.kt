/*
 * Starts and stops the recording service, each time with an Android Context.
 */
package com.calverex.smart.earphone.enhance.api

import android.content.Context

interface IAIRecordManager {
    fun startService(context: Context)
    fun stopService(context: Context)
}
