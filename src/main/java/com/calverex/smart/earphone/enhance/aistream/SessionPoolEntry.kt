package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo

/**
 * 会话池中的条目
 */
data class SessionPoolEntry(
    val clientSessionId: String,
    val recordId: String,
    val agentTokenInfo: ThingAgentTokenInfo,
    val deviceId: String,
    @Volatile var isInUse: Boolean = false,
    @Volatile var associatedClientEventId: String? = null,
    val creationTimestamp: Long = System.currentTimeMillis(),
    @Volatile var lastUsedTimestamp: Long = System.currentTimeMillis()
)
