/*
 * Suspends while the manager releases the session, event and record ids held by an
 * OperationContext.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * 释放多路session的资源
 */
private suspend fun releaseMultiplexedSession(opCtx: OperationContext) {
    ThingAiStreamManager.releaseSession(opCtx.clientSessionId, opCtx.clientEventId, opCtx.recordId)
}
