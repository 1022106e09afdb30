/*
 * On the IDLE to RECORDING transition, pops the pending "start" callback kept for this device,
 * reports success if one was waiting, then starts the background recording service if one is set.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.IDLE, RecordingState.RECORDING)
open class Idle2RecordingStrategy(devId: String) : AbsStateChangedStrategy(devId) {
    override fun run() {
        val iResultCallback = CallbackKeeper.pop(mDevId, "start")
        iResultCallback?.onSuccess()
        recordBackgroundService?.start()
    }
}
