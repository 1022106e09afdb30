/*
 * Closes an evicted idle pool entry's SDK session through closeSessionInternal, passing true and
 * no callback.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * 关闭被淘汰的空闲Session。
 *
 * @param entryToEvict 要清理的空闲session
 */
internal suspend fun evictOldestIdleSessionLocked(entryToEvict: SessionPoolEntry) {
    ThingAiStreamManager.closeSessionInternal(entryToEvict.clientSessionId, true, null)
}
