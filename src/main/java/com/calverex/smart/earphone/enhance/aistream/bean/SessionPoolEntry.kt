package com.calverex.smart.earphone.enhance.aistream.bean

import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo

/**
 * 代表池中的一个会话条目。
 *
 * @property clientSessionId 池中此会话的唯一ID。
 * @property agentTokenInfo 获取此会话时得到的 [ThingAgentTokenInfo] 对象，不可变。
 * @property isInUse 一个标志，指示此会话当前是否正在被使用。
 * @property associatedClientEventId 当前使用此池会话的调用的 `client_event_id`，未被使用时为 `null`。
 * @property creationTimestamp 一个毫秒级时间戳，指示此条目何时被创建。一旦初始化，此值即不可变。
 * @property lastUsedTimestamp 一个毫秒级时间戳，指示此条目上次被使用的时间，默认为创建时的当前时间。
 */
data class SessionPoolEntry(
    val clientSessionId: String, // 会话的唯一ID
    val agentTokenInfo: ThingAgentTokenInfo,   // 池会话的代理令牌详情
    var isInUse: Boolean = false,
    var associatedClientEventId: String? = null,   // 保存使用此会话的调用的 client_event_id
    val creationTimestamp: Long = System.currentTimeMillis(),
    var lastUsedTimestamp: Long = System.currentTimeMillis()
)
