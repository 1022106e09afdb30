package com.calverex.smart.earphone.enhance.aistream

/**
 * Escalates a critical context failure to a full runtime teardown.
 */
private suspend fun invalidateAndDestroyContext(context: EarbudStreamContext, errorCode: Int) {
    // This context's sessions are invalidated first. Destroy then tears down every context.
    ThingAiStreamManager.invalidateAndCloseSessionsForContext(context, errorCode)
    // Escalate to a full destroy.
    ThingAiStreamManager.destroy {}
}
