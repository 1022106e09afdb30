/*
 * Holds one pending result callback for each device and event pair, stored under the key
 * "devId-event", from the moment a command is issued until its result is popped. put wraps the
 * caller's callback so the optional callbackMonitor sees each success or error before the caller
 * does, records a start time, and opens a trace section for recording events. pop closes that
 * section, saves the elapsed time and removes the entry. A pop without a matching put returns null
 * and saves no time.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.event.TraceTag
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.InvokeTimeSaver
import com.calverex.smart.sdk.api.IResultCallback

internal object CallbackKeeper {

    val TAG = "CallbackKeeper"

    var callbackMonitor: CallbackMonitor? = null

    interface CallbackMonitor {

        fun onCallbackSuccess(devId: String, event: String)

        fun onCallbackError(
            devId: String,
            event: String,
            errorCode: String?,
            errorMsg: String?
        )

        fun onCallbackPopped(devId: String, event: String, exist: Boolean)

    }

    private val callbacks = hashMapOf<String, IResultCallback>()
    private val consumedTime = hashMapOf<String, Long>()
    private val audioSourceMapping = hashMapOf<String, Int>()

    /**
     * Only "start", "stop", "pause" and "resume" map to trace tags; any other event returns null,
     * so put and pop skip tracing for it.
     */
    private fun findTagName(event: String): TraceTag? {
        return when (event) {
            "start" -> {
                TraceTag.START_RECORD
            }

            "stop" -> {
                TraceTag.STOP_RECORD
            }

            "pause" -> {
                TraceTag.PAUSE_RECORD
            }

            "resume" -> {
                TraceTag.RESUME_RECORD
            }

            else -> {
                null
            }
        }
    }

    fun put(devId: String, audioSource: Int? = null, event: String, callback: IResultCallback?) {
        // A null callback returns before tracing or timing, so nothing is stored and a later pop
        // for this pair returns null.
        if (callback == null) {
            return
        }
        findTagName(event)?.let {
            // The section name is the tag value, then "#", then devId, so the same event on two
            // devices gets separate sections, each closed by pop under the same name and cookie.
            TraceUtil.beginAsyncSection(it.value.plus("#").plus(devId), it.cookie)
        }
        audioSource?.let {
            audioSourceMapping[devId] = it
        }
        // A second put with the same device and event replaces the earlier callback and its start
        // time.
        val key = "$devId-$event"
        consumedTime[key] = System.currentTimeMillis()
        callbacks[key] = object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                callbackMonitor?.onCallbackError(devId, event, code, error)
                callback.onError(code, error)
            }

            override fun onSuccess() {
                callbackMonitor?.onCallbackSuccess(devId, event)
                callback.onSuccess()
            }

        }
        L.i(TAG, "put callback: key=$key, mapSize=${callbacks.size}")
    }

    fun pop(devId: String, event: String): IResultCallback? {
        findTagName(event)?.let {
            TraceUtil.endAsyncSection(it.value.plus("#").plus(devId), it.cookie)
        }
        val key = "$devId-$event"
        val callback = callbacks[key]
        L.i(TAG, "pop callback: key=$key, existed=${callback != null}, mapSize=${callbacks.size}")
        // Elapsed time is saved only when a callback was stored; for example, a put at 1000 ms and
        // a pop at 1350 ms save 350 under "devA-start".
        callback?.let {
            consumedTime[key]?.let {
                InvokeTimeSaver.saveInvokeTime(
                    "$devId-$event",
                    System.currentTimeMillis() - it
                )
            }
        }
        callbacks.remove(key)
        return callback
    }

    fun clear() {
        callbacks.clear()
        consumedTime.clear()
    }

}
