package com.calverex.smart.earphone.enhance.aistream

/**
 * Closes the session of one operation without waiting for a result.
 */
private fun closeOperationSession(
    opCtx: OperationContext,
) {
    // With a null callback the close is not awaited and failures go unseen.
    ThingAiStreamManager.closeSession(clientSessionId = opCtx.clientSessionId, callback = null)
}
