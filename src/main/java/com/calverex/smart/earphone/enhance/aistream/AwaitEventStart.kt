/*
 * Turns the callback-based event-start request into a suspending call, wrapped in a trace section.
 * The continuation is wrapped in an EventStartCompletion and handed to the shared stream instance.
 * If no stream instance exists, that completion's onError receives -1 directly, so the caller is
 * never left waiting on a request that was never sent.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends the event start and suspends until the callback delivers the client event id.
internal suspend fun awaitEventStart(
    context: ManagerContext,
    options: EventStartOptions,
    callback: EventStartCallback,
    clientSessionId: String
): String {
    TraceUtil.beginSection("ThingAiStreamManager::sendEventStart")
    return try {
        suspendCancellableCoroutine<String> { cont ->
            val completion = EventStartCompletion(clientSessionId, callback, cont, context)
            ThingAiStreamManager.thingAiStream?.sendEventStart(options, completion)
                ?: completion.onError(-1, "ai stream is not initialised")
        }
    } finally {
        // Being in finally, this runs on success, error or cancellation, keeping the begin and end
        // trace calls paired.
        TraceUtil.endSection()
    }
}
