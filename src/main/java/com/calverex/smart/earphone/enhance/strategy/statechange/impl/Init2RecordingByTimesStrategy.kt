/*
 * Reuses the counted start of Idle2RecordingByTimesStrategy unchanged, but is mapped to the
 * INITIALIZED to RECORDING transition.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.INITIALIZED, RecordingState.RECORDING)
internal class Init2RecordingByTimesStrategy(times: Int, devId: String) :
    Idle2RecordingByTimesStrategy(times, devId)
