/*
 * run takes no arguments, so each strategy must hold whatever state it needs.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

/**
 * What the recorder does when its state changes from one [com.calverex.smart.earphone.enhance.bean.RecordingState] to another.
 */
interface IStateChangedStrategy {
    fun run()
}
