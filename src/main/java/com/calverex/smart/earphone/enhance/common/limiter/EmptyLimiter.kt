/*
 * Passes every item submitted while active straight to the callback, with no throttling or delay.
 */
package com.calverex.smart.earphone.enhance.common.limiter

class EmptyLimiter(callback: OnEventLimiterCallback) : EventLimiter(callback) {
    /**
     * 提交数据并立即发射，不做节流
     */
    override fun submitData(data: Any) {
        if (isActive.get().not()) return

        latestData.set(data)
        emitData(data)
    }
}
