package com.calverex.smart.earphone.enhance.aistream

/**
 * Closes the oldest in-use session through the manager's internal close path.
 */
private suspend fun closeOldestInUseSession(oldestInUseEntry: SessionPoolEntry) {
    // No callback is passed, so this caller never sees the close result.
    ThingAiStreamManager.closeSessionInternal(oldestInUseEntry.clientSessionId, true, null)
}
