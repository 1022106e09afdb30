/*
 * Turns the callback-style event start into a suspended coroutine. The same object stores the
 * event id on the active operation keyed by clientSessionId, forwards the result to the caller's
 * callback, and then resumes the continuation. An operation that is absent from the map is
 * skipped, and the callback and the continuation still run.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Ends [awaitEventStart]: the event id on success, an exception on error; the caller's callback is
 * told either way.
 */
class EventStartCompletion(
    private val clientSessionId: String,
    private val callback: EventStartCallback,
    private val cont: CancellableContinuation<String>,
    private val managerContext: ManagerContext
) : EventStartCallback {

    override fun onSuccess(eventId: String) {
        ThingAiStreamManager.activeOperations[clientSessionId]?.clientEventId = eventId
        callback.onSuccess(eventId)
        // The isActive check skips a continuation that was cancelled or already resumed, because
        // resuming it a second time would throw.
        if (cont.isActive) cont.resume(eventId)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        callback.onError(errorCode, errorMessage)
        if (cont.isActive) cont.resumeWithException(IllegalStateException("event start failed for ${managerContext.requestId}: $errorCode $errorMessage"))
    }
}
