/*
 * Asks ThingAiStreamManager to invalidate and close the context's sessions, passing the fixed
 * value -999.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * 使该设备上下文中的会话失效并关闭
 *
 * @param context 设备上下文
 */
internal suspend fun ensureDeviceReadyInvalidateSessions(context: EarbudStreamContext) {
    ThingAiStreamManager.invalidateAndCloseSessionsForContext(context, -999)
}
