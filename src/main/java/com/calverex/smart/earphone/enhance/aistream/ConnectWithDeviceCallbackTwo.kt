/*
 * Adapts the SDK's ConnectCallback to a suspended coroutine that gets true for a connected device
 * and false for any other error. On success, the returned connection id is mapped to the context's
 * deviceId in ThingAiStreamManager.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.ConnectCallback
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** 适配器，用于将 SDK 的 ConnectCallback 转换为协程 */
class ConnectWithDeviceCallbackTwo(
    private val context: EarbudStreamContext,
    private val continuation: CancellableContinuation<Boolean>
) : ConnectCallback {
    override fun onError(code: Int, msg: String) {
        // 处理 "Already connected" 错误为成功情况
        if (msg.contains("Already connected", ignoreCase = true)) {
            Logger.w("earphone_enhance_ThingAiStreamManager", "SDK reports device ${context.deviceId} is already connected. Treating as success.")
            // This success case has no connection id, so connectionIdToDeviceIdMap is not updated.
            // isActive guards against resuming a continuation that is already finished or
            // cancelled.
            if (continuation.isActive) continuation.resume(true)
        } else {
            Logger.e("earphone_enhance_ThingAiStreamManager", "SDK connection error for ${context.deviceId}: $code-$msg")
            if (continuation.isActive) continuation.resume(false)
        }
    }

    override fun onSuccess(id: String) {
        Logger.i("earphone_enhance_ThingAiStreamManager", "SDK connection success for dev ${context.deviceId}. Associated connId is $id")
        // The mapping is stored before the resume, so the resumed caller sees it.
        ThingAiStreamManager.connectionIdToDeviceIdMap[id] = context.deviceId
        if (continuation.isActive) continuation.resume(true)
    }
}
