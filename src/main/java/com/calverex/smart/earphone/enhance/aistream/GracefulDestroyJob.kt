/*
 * Rebuilds the manager's shared maps so that only operations whose audio tag still has a context
 * survive, then closes every other pooled or in-use session. A first pass over active operations
 * gathers the contexts, operations and tag mappings to keep and marks their sessions as pending
 * graceful destroy. A second pass over contexts collects the sessions to close. The maps are then
 * cleared and refilled, caches are emptied, and sessions are closed one at a time.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.smart.earphone.enhance.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "earphone_enhance_ThingAiStreamManager"

/**
 * Prepares the replacement manager state and closes everything that is safe to close immediately.
 */
private suspend fun gracefulDestroyJob() {
    // This is the core "replace-and-swap" logic.
    val contextsToKeep = ConcurrentHashMap<Int, EarbudStreamContext>()
    val activeOpsToKeep = ConcurrentHashMap<String, OperationContext>()
    val sessionToTagMapToKeep = ConcurrentHashMap<String, Int>()
    val sessionsToClose = mutableListOf<SessionPoolEntry>()

    // --- First Pass: Identify what to KEEP and what to CLOSE ---
    ThingAiStreamManager.activeOperations.values.toList().forEach { opCtx ->
        val context = ThingAiStreamManager.contexts[opCtx.audioTag]
        // An operation whose tag has no context is not kept, so the swap drops it from
        // activeOperations.
        if (context != null) {
            Logger.i(TAG, "[Graceful Destroy] Preserving active session ${opCtx.clientSessionId} and its context (tag: ${opCtx.audioTag}).")
            ThingAiStreamManager.sessionsPendingGracefulDestroy.add(opCtx.clientSessionId)
            contextsToKeep[opCtx.audioTag] = context
            activeOpsToKeep[opCtx.clientSessionId] = opCtx
            sessionToTagMapToKeep[opCtx.clientSessionId] = opCtx.audioTag
        }
    }

    ThingAiStreamManager.contexts.values.forEach { context ->
        if (!contextsToKeep.containsKey(context.tag)) {
            // For a context that is not kept, both its in-use and its pooled sessions are closed.
            sessionsToClose.addAll(context.sessionsInUse.values)
            context.sessionPoolByRecordId.values.forEach { sessionsToClose.addAll(it) }
        } else {
            // For a kept context, pooled sessions are always closed, but in-use sessions only when
            // no kept operation owns them. For example, with in-use sessions A and B and only A's
            // operation kept, B is closed.
            context.sessionPoolByRecordId.values.forEach { sessionsToClose.addAll(it) }
            context.sessionsInUse.values.forEach {
                if (!activeOpsToKeep.containsKey(it.clientSessionId)) {
                    sessionsToClose.add(it)
                }
            }
        }
    }

    // --- ATOMIC SWAP ---
    Logger.d(TAG, "Atomically swapping manager state...")
    // Clear and putAll refill the same map instances, so other holders of these references see the
    // new content.
    ThingAiStreamManager.contexts.clear()
    ThingAiStreamManager.contexts.putAll(contextsToKeep)
    ThingAiStreamManager.activeOperations.clear()
    ThingAiStreamManager.activeOperations.putAll(activeOpsToKeep)
    ThingAiStreamManager.sessionToTagMap.clear()
    ThingAiStreamManager.sessionToTagMap.putAll(sessionToTagMapToKeep)
    ThingAiStreamManager.tokenCache.clear()
    ThingAiStreamManager.managerContextCache.clear()
    ThingAiStreamManager.connectionIdToDeviceIdMap.clear()

    Logger.d(TAG, "Manager state swapped. ${activeOpsToKeep.size} operations are preserved to finish gracefully.")

    // --- Close idle sessions one by one, waiting for each close result ---
    Logger.d(TAG, "Closing ${sessionsToClose.distinctBy { it.clientSessionId }.size} idle/abandoned sessions immediately.")
    // distinctBy keeps the first entry for each session id, so a session listed twice is closed
    // once. Each close suspends until its callback, so closes run one after another.
    sessionsToClose.distinctBy { it.clientSessionId }.forEach { poolEntry ->
        suspendCoroutine<Boolean> { continuation ->
            ThingAiStreamManager.closeSession(poolEntry.clientSessionId, object : StreamResultCallback {
                override fun onSuccess() = continuation.resume(true)
                // An error also resumes the loop, so a failed close does not stop the remaining
                // closes.
                override fun onError(errorCode: Int, errorMessage: String) = continuation.resume(false)
            })
        }
    }
}
