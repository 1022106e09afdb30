/*
 * Debounces submissions: each submit cancels the scheduled job and starts a new one, so only the
 * newest item is sent once no submit has arrived for intervalMs. For example, with 200 ms, submits
 * at 0, 100 and 150 ms give one emission near 350 ms.
 */
package com.calverex.smart.earphone.enhance.common.limiter

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayEventLimiter(callback: OnEventLimiterCallback) : EventLimiter(callback) {
    override fun submitData(data: Any) {
        if (isActive.get().not()) return

        latestData.set(data)

        pendingJob.getAndSet(null)?.cancel()
        tryEmitData(data)
    }

    override fun tryEmitData(targetData: Any) {
        val delayJob = scope.launch {
            delay(intervalMs)
            latestData.get()?.takeIf { isActive.get() }?.let { data ->
                emitData(data)
            }
        }
        pendingJob.compareAndSet(null, delayJob)
    }
}
