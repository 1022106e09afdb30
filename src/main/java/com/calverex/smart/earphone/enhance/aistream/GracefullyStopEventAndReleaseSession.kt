package com.calverex.smart.earphone.enhance.aistream

/**
 * Releases the session, event and record state of one operation.
 */
private suspend fun gracefullyStopEventAndReleaseSession(opCtx: OperationContext) {
    // All three ids come from the same operation and are released together.
    ThingAiStreamManager.releaseSession(
        clientSessionId = opCtx.clientSessionId,
        clientEventId = opCtx.clientEventId,
        recordId = opCtx.recordId
    )
}
