/*
 * Throttles real-time transfer status updates while letting selected ones skip the time window.
 * Status 2 with phase 0 is sent at once. Status 1 with phase 4 or 5 is sent at once the first time
 * it brings non-empty text or translation for a new asrId. Every other status 2 or status 1 phase
 * 4/5 update goes through the base throttle. Other status or phase values, and any data that is
 * not a RealTimeTransferStatus, are dropped.
 */
package com.calverex.smart.earphone.enhance.common.limiter

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus

open class AsrEventLimiter(callback: OnEventLimiterCallback) : EventLimiter(callback) {
    /**
     * asrId of the last recognition text emitted directly; -1 means none since creation or the
     * last deactivate.
     */
    var lastAsrId: Long = -1

    var lastTranslateId: Long = -1

    override fun submitData(data: Any) {
        if (isActive.get().not()) return
        if (data is RealTimeTransferStatus) {
            val asrId = data.asrId
            val phase = data.phase
            val result = data.status
            val text = data.text
            val translate = data.translateText

            when (result) {
                2 -> {
                    if (phase == 0) {
                        emitDataDirectly(data)
                    } else super.submitData(data)
                }

                1 -> {
                    when (phase) {
                        4 -> {
                            // Repeats for the same asrId, or updates with empty text, fall back to
                            // the throttle, so only the first text of each asrId bypasses it. A
                            // null asrId is recorded as 0.
                            if (text.isNullOrEmpty().not() && lastAsrId != asrId) {
                                lastAsrId = asrId ?: 0
                                emitDataDirectly(data)
                            } else super.submitData(data)
                        }

                        5 -> {
                            if (translate.isNullOrEmpty().not() && lastTranslateId != asrId) {
                                lastTranslateId = asrId ?: 0
                                emitDataDirectly(data)
                            } else super.submitData(data)
                        }
                    }
                }
            }
        }
    }

    override fun deactivate() {
        super.deactivate()
        // Resetting both ids lets the first result after reactivation bypass the throttle again.
        lastAsrId = -1;
        lastTranslateId = -1
    }
}
