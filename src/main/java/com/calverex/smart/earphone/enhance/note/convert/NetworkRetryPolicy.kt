/*
 * Polls a supplied network check, sleeping delayMs between tries, and gives up after maxRetries
 * sleeps. The retry count carries over between calls until a later check succeeds or reset is
 * called.
 */
package com.calverex.smart.earphone.enhance.note.convert

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.note.NOTE_TAG
import kotlinx.coroutines.delay

class NetworkRetryPolicy(
    private val maxRetries: Int = 5,
    private val delayMs: Long = 2000L,
    private val isNetworkAvailable: () -> Boolean
) {
    /**
     * Not cleared on give-up, so once exhausted, later calls without network return false at once.
     */
    private var retryCount = 0

    suspend fun awaitNetworkOrGiveUp(): Boolean {
        if (isNetworkAvailable()) return true
        // With the defaults, the worst case is 5 × 2000 ms = 10 s of waiting.
        while (retryCount < maxRetries) {
            retryCount++
            delay(delayMs)
            if (isNetworkAvailable()) {
                reset()
                return true
            }
        }
        L.e(NOTE_TAG, "network available retry count $maxRetries")
        return false
    }

    fun reset() {
        retryCount = 0
    }
}
