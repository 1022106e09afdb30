/*
 * Reuses the immediate start of Idle2RecordingStrategy unchanged, but is mapped to INITIALIZED to
 * RECORDING.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.INITIALIZED, RecordingState.RECORDING)
internal class Init2RecordingStrategy(devId: String) : Idle2RecordingStrategy(devId)
