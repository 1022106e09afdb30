/*
 * When a device moves from any recording state to STOPPED, pops the pending "stop" callback kept
 * for this device, reports success to it if one was waiting, then stops the background recording
 * service if one is set.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.ANY, RecordingState.STOPPED)
internal class DefaultStoppedStrategy(devId: String) : AbsStateChangedStrategy(devId) {
    override fun run() {
        val iResultCallback = CallbackKeeper.pop(mDevId, "stop")
        iResultCallback?.onSuccess()
        recordBackgroundService?.stop()
    }
}
