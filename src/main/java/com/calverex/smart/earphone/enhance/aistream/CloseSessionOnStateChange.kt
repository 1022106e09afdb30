/*
 * Asks the manager to close the given session, supplying no result callback.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * session状态变化时关闭session，释放资源
 */
private fun closeSessionOnStateChange(clientSessionId: String) {
    ThingAiStreamManager.closeSession(clientSessionId, null)
}
