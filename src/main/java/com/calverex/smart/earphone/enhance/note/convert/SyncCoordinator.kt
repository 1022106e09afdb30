/*
 * Runs syncs one at a time through a shared mutex. Each request launches a coroutine that takes
 * the lock, checks shouldSync, waits for network through the retry policy and then calls onSync.
 * The lock is held while waiting, so later requests queue behind it.
 */
package com.calverex.smart.earphone.enhance.note.convert

import com.calverex.smart.base.utils.ThingNetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncCoordinator(
    private val mutex: Mutex,
    private val onSync: suspend () -> Unit,
) {
    private val retryPolicy by lazy {
        NetworkRetryPolicy(isNetworkAvailable = { ThingNetworkUtils.isAvailable() })
    }

    fun requestSync(scope: CoroutineScope, shouldSync: () -> Boolean) {
        scope.launch {
            attemptSync(shouldSync)
        }
    }

    private suspend fun attemptSync(shouldSync: () -> Boolean) {
        mutex.withLock {
            // Evaluated under the lock, so it sees any state left by the previous onSync.
            if (!shouldSync()) return
            if (!retryPolicy.awaitNetworkOrGiveUp()) return
            onSync()
        }
    }

    /**
     * Clears the retry count so the next attempt gets the full wait budget again.
     */
    fun reset() = retryPolicy.reset()
}
