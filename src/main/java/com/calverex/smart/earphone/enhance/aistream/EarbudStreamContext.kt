package com.calverex.smart.earphone.enhance.aistream

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

/**
 * Per-device stream context holding the session pool, the sessions in use and the connection state.
 */
data class EarbudStreamContext(
    val deviceId: String,
    val tag: Int,
    val sessionPoolByRecordId: ConcurrentHashMap<String, LinkedList<SessionPoolEntry>> = ConcurrentHashMap(),
    val sessionsInUse: ConcurrentHashMap<String, SessionPoolEntry> = ConcurrentHashMap(),
    val poolMutex: Mutex = Mutex(),
    @Volatile var isConnected: Boolean = false
)
