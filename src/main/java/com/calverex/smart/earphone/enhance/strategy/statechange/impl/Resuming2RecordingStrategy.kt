/*
 * Reuses the resume behaviour of Pausing2RecordingStrategy unchanged, but is mapped to RESUMING to
 * RECORDING.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

@StrategyMapping(RecordingState.RESUMING, RecordingState.RECORDING)
internal class Resuming2RecordingStrategy(devId: String) : Pausing2RecordingStrategy(devId)
