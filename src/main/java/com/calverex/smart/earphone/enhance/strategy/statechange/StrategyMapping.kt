package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.earphone.enhance.bean.RecordingState

/**
 * The state transition a strategy class handles, read by [StateChangedStrategyFactory].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class StrategyMapping(val from: RecordingState, val to: RecordingState)
