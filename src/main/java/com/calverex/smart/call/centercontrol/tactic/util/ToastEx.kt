/*
 * Shows a short toast from any thread using the application context. On the main thread it shows
 * at once, and from any other thread it launches on MainScope, whose dispatcher runs on the main
 * thread.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import android.os.Looper
import android.widget.Toast
import com.calverex.smart.api.MicroContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun showToast(textRes: Int) {
    val context = MicroContext.getApplication()
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
    } else {
        // A fresh scope is made on each call, and the toast appears asynchronously after this
        // function has returned.
        val mainScope = MainScope()
        mainScope.launch {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
        }
    }
}

fun String.showToast() {
    val context = MicroContext.getApplication()
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
    } else {
        // Here this@showToast is the receiver string, because inside launch a plain this refers to
        // the coroutine scope.
        val mainScope = MainScope()
        mainScope.launch {
            Toast.makeText(context, this@showToast, Toast.LENGTH_SHORT).show()
        }
    }
}
