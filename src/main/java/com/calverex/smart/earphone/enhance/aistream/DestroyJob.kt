/*
 * Tears down the AI stream manager. Under each device context's poolMutex, it gathers the in-use
 * and idle pooled sessions and empties both collections. It then clears the manager-level maps and
 * caches, closes each gathered SDK session once, marks the manager uninitialized and destroys the
 * stream. The closes are fire-and-forget, and their outcome is only logged.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.sync.withLock

/**
 * 销毁AI流服务
 */
suspend fun destroyJob() {
    val allSessionsToClose = mutableListOf<SessionPoolEntry>()
    // 遍历所有上下文（所有设备）
    ThingAiStreamManager.contexts.values.forEach { context ->
        // 使用上下文的锁来安全地清理资源
        context.poolMutex.withLock {
            // 收集所有活动会话
            allSessionsToClose.addAll(context.sessionsInUse.values)
            // 收集缓存中的所有空闲会话
            context.sessionPoolByRecordId.values.forEach { list ->
                allSessionsToClose.addAll(list)
            }
            // Emptying the collections inside the lock stops other lock holders from handing out a
            // session that is about to be closed.
            context.sessionsInUse.clear()
            context.sessionPoolByRecordId.clear()
        }
    }
    // 清理所有管理器级别的资源
    ThingAiStreamManager.contexts.clear()
    ThingAiStreamManager.sessionToTagMap.clear()
    ThingAiStreamManager.activeOperations.clear()
    ThingAiStreamManager.connectionIdToDeviceIdMap.clear()
    ThingAiStreamManager.tokenCache.clear()
    ThingAiStreamManager.managerContextCache.clear()
    // 去重，确保每个SDK会话只被尝试关闭一次
    val finalSessionsToClose = allSessionsToClose.distinctBy { it.clientSessionId }.toList()
    Logger.d("earphone_enhance_ThingAiStreamManager", "Destroy: Identified ${finalSessionsToClose.size} unique sessions to close across all contexts.")

    // 异步关闭所有剩余的SDK会话
    finalSessionsToClose.forEach { entry ->
        Logger.d("earphone_enhance_ThingAiStreamManager", "Destroy: Closing SDK session ${entry.clientSessionId} for recordId ${entry.recordId}")
        // If thingAiStream is null, no close is issued and the sessions are simply dropped.
        ThingAiStreamManager.thingAiStream?.closeSession(entry.clientSessionId, DestroySessionCloseCallback(entry))
    }

    ThingAiStreamManager.isManagerInitialized.set(false)
    ThingAiStreamManager.destroyAiStream()
    Logger.d("earphone_enhance_ThingAiStreamManager", "ThingAiStreamManager state fully cleaned up.")
}
