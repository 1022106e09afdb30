/*
 * On the PAUSING to RECORDING transition, pops the pending "resume" callback kept for this device,
 * reports success if one was waiting, then resumes the background recording service if one is set.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.PAUSING, RecordingState.RECORDING)
open class Pausing2RecordingStrategy(devId: String) : AbsStateChangedStrategy(devId) {
    override fun run() {
        val iResultCallback = CallbackKeeper.pop(mDevId, "resume")
        iResultCallback?.onSuccess()
        recordBackgroundService?.resume()
    }
}
