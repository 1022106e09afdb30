/*
 * On the RECORDING to PAUSING transition, pops the pending "pause" callback kept for this device,
 * reports success if one was waiting, then pauses the background recording service if one is set.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.RECORDING, RecordingState.PAUSING)
internal class Recording2PausingStrategy constructor(devId: String) : AbsStateChangedStrategy(devId) {
    override fun run() {
        val iResultCallback = CallbackKeeper.pop(mDevId, "pause")
        iResultCallback?.onSuccess()
        recordBackgroundService?.pause()
    }
}
