package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.sdk.aistream.ThingAiStreamListener

/**
 * 用于跟踪单个 sendStartEvent 交换操作的上下文。
 */
data class OperationContext(
    val recordId: String,
    val deviceId: String,
    val audioTag: Int,
    val clientSessionId: String,
    var clientEventId: String?, // clientEventId可以为空
    val taskListener: ThingAiStreamListener,
    val externalEventCallback: EventStartCallback
)
