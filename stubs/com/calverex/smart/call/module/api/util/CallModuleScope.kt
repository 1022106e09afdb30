// Stand-in for the vendor call module (no registry serves it): its coroutine scope and the call timer.
package com.calverex.smart.call.module.api.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

val callModuleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/** Ticks every [periodMs] with the time since the start as "mm:ss" (or "h:mm:ss"), from "00:00". */
fun CoroutineScope.countdown(periodMs: Long, onTick: (String) -> Unit): Job = launch {
    val start = System.currentTimeMillis()
    while (isActive) {
        val seconds = (System.currentTimeMillis() - start) / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        onTick(if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s))
        delay(periodMs)
    }
}
