/*
 * Starts recording on the IDLE to RECORDING transition only after run has been called a set number
 * of times. Each run bumps a shared atomic counter. When the counter hits times, run pops the
 * pending "start" callback, reports success, starts the background service and resets the counter
 * to zero.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.strategy.statechange.AbsStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StrategyMapping

import java.util.concurrent.atomic.AtomicInteger

@StrategyMapping(RecordingState.IDLE, RecordingState.RECORDING)
open class Idle2RecordingByTimesStrategy(val times: Int, devId: String) : AbsStateChangedStrategy(devId) {

    val timesCount = AtomicInteger(0)

    override fun run() {
        // Logs the count before this call's increment, so the first call logs 0.
        L.i(TAG(), "this is $timesCount times of calling run\uff0cdevId:$mDevId")
        // Only start once run has been called the required number of times
        if (timesCount.incrementAndGet() == times) {
            val iResultCallback = CallbackKeeper.pop(mDevId, "start")
            iResultCallback?.onSuccess()
            recordBackgroundService?.start()
            // Resetting lets the cycle repeat: with times 2, the 2nd and 4th calls start
            // recording, and the 1st and 3rd only count.
            timesCount.set(0)
        }
    }

    fun getTimesCount_2(): Int = timesCount.get()
}
