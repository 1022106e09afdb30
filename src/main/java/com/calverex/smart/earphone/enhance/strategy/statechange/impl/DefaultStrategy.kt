/*
 * Handles a state change by only logging the device id and the from and to states, which may be
 * null; it fires no callback and touches no service.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy

internal class DefaultStrategy(val devId: String, val from: RecordingState?,
                                                    val to: RecordingState?) : AbsStateChangedStrategy(devId) {
    override fun run() {
        L.i(TAG(), "run do nothing| devId:$devId from:$from to:$to")
    }
}
