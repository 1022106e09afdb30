/*
 * Suspending helper that closes a session through the manager's internal close path.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * 释放session
 */
private suspend fun closeReleasedSession(clientSessionId: String) {
    ThingAiStreamManager.closeSessionInternal(clientSessionId, true, null)
}
