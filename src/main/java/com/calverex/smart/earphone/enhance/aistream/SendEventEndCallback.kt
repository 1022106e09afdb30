/*
 * Wraps a caller's StreamResultCallback for the send-event-end request and logs each outcome
 * before forwarding it. On success the caller is notified first, and then the event service, if
 * present, is told that the event ended. On error a session close is started on the manager's
 * scope, the session's active operation entry is removed, and then the caller's onError runs.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.eventService
import kotlinx.coroutines.launch

class SendEventEndCallback(
    private val clientEventId: String,
    private val clientSessionId: String,
    private val callback: StreamResultCallback,
) : StreamResultCallback {
    override fun onSuccess() {
        Logger.i("earphone_enhance_ThingAiStreamManager", "SDK sendEventEnd signal sent for EID $clientEventId " +
                " requestId:$clientSessionId. Awaiting server's END event.")
        callback.onSuccess()
        eventService?.sendEventEnd(clientEventId)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        Logger.e("earphone_enhance_ThingAiStreamManager", "SDK sendEventEnd error: $errorCode-$errorMessage for EID $clientEventId")
        // The close runs in a launched coroutine, so the removal and the caller callback below do
        // not wait for it to finish.
        ThingAiStreamManager.managerScope.launch {
            ThingAiStreamManager.closeSessionInternal(clientSessionId, true, null)
        }
        ThingAiStreamManager.activeOperations.remove(clientSessionId)
        callback.onError(errorCode, errorMessage)
    }
}
