/*
 * Appends event,time lines to invoke_time.txt in the app's files directory, in debug builds only.
 * Each call starts a coroutine on the IO dispatcher and returns at once. Appends from concurrent
 * calls may not land in call order, and write failures are printed and dropped.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.stencil.app.GlobalConfig

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object InvokeTimeSaver {
    val filePath = "invoke_time.txt"

    fun saveInvokeTime(event: String, invokeTime: Long) {
        if (!GlobalConfig.DEBUG) {
            return
        }
        // A new scope is made per call, so callers can neither await nor cancel the write.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 将数据写入指定路径
                File(MicroContext.getApplication().filesDir, filePath).run {
                    appendText("$event,$invokeTime\n")
                }
                L.i("InvokeTimeSave", "$event,$invokeTime")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
