package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback

/**
 * 关闭AI流会话
 *
 * @param clientSessionId 会话ID
 * @param callback 关闭会话回调，可选参数
 */
suspend fun closeSession(
        clientSessionId: String,
        callback: StreamResultCallback?
) {
    // Passes false here, whereas idle-session eviction passes true.
    ThingAiStreamManager.closeSessionInternal(clientSessionId, false, callback)
}
