/*
 * Sends section and counter markers to the Android system tracer and mirrors each section begin
 * and end to a debug service that is looked up once, on first use, and may be absent. Async
 * sections are matched by method name plus cookie, while plain sections nest and must be ended in
 * reverse order on the thread that began them. Counters reach only the system tracer.
 */
package com.calverex.smart.earphone.enhance.trace

import android.os.Build
import android.os.Trace
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService

object TraceUtil {

  private val earphoneDebugService by lazy {
    MicroContext.findServiceByInterface<AbsEarphoneEnhanceDebugService>(
      AbsEarphoneEnhanceDebugService::class.java.name)
  }

  fun beginAsyncSection(methodName: String, cookie: Int) {
    // The async and counter trace calls need API 29, so older devices skip the system marker while
    // the debug service still gets the event.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Trace.beginAsyncSection(methodName, cookie)
    }
    earphoneDebugService?.onTraceBeginAsyncSection(methodName, cookie)
  }

  fun endAsyncSection(methodName: String, cookie: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Trace.endAsyncSection(methodName, cookie)
    }
    earphoneDebugService?.onTraceEndAsyncSection(methodName, cookie)
  }

  fun beginSection(methodName: String) {
    Trace.beginSection(methodName)
    earphoneDebugService?.onTraceBeginSection(methodName)
  }

  fun endSection() {
    Trace.endSection()
    earphoneDebugService?.onTraceEndSection()
  }

  fun setCounter(counterName: String, counterVal: Long) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Trace.setCounter(counterName, counterVal)
    }
  }
}
