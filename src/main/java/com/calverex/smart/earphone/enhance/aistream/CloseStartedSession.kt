/*
 * Closes the given session through the manager, passing no result callback.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * 关闭session
 */
private fun closeStartedSession(clientSessionId: String) {
    ThingAiStreamManager.closeSession(clientSessionId, null)
}
