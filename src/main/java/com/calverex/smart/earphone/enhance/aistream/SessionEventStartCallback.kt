/*
 * Bridges the SDK's event-start result to a suspended coroutine and to the caller's
 * EventStartCallback. On success the new event id is stored on the session's active
 * OperationContext, if there is one, and passed to the caller. It is then used to resume the
 * continuation and is finally reported to the event service with the workflow from the
 * ManagerContext. On error the session's operation entry is dropped, a close is launched, the
 * caller is notified and the continuation resumes with null.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.eventService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * callback for session internal event start
 */
class SessionEventStartCallback(
    private val clientSessionId: String,
    private val externalEventCallback: EventStartCallback,
    private val cont: CancellableContinuation<String?>,
    private val managerContext: ManagerContext
) : EventStartCallback {
    override fun onError(errorCode: Int, errorMessage: String) {
        Logger.e("earphone_enhance_ThingAiStreamManager", "[SDK Callback] sendEventStart error: $errorCode-$errorMessage for session $clientSessionId")
        ThingAiStreamManager.activeOperations.remove(clientSessionId)

        ThingAiStreamManager.managerScope.launch {
            ThingAiStreamManager.closeSession(clientSessionId, null)
        }

        externalEventCallback.onError(errorCode, errorMessage)

        // The isActive check avoids resuming a continuation that was already resumed or cancelled.
        if (cont.isActive) {
            cont.resume(null)
        }
    }

    override fun onSuccess(createdClientEventId: String) {
        val opContext: OperationContext? = ThingAiStreamManager.activeOperations[clientSessionId]
        opContext?.clientEventId = createdClientEventId

        externalEventCallback.onSuccess(createdClientEventId)

        if (cont.isActive) {
            cont.resume(createdClientEventId)
        }

        eventService?.sendEventStart(createdClientEventId, ThingAiStreamManager.getWorkflow(managerContext))
    }
}
