/*
 * Picks the strategy for a recording-state change. A change into STOPPED always gets
 * DefaultStoppedStrategy. Otherwise the listed classes are scanned in order for a StrategyMapping
 * whose from and to match, and the first match is built by reflection. With no match, or a failed
 * build, DefaultStrategy gets the device id and both states.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStoppedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Idle2RecordingStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Init2RecordingStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Pausing2RecordingStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Recording2PausingStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Resuming2RecordingStrategy

object StateChangedStrategyFactory {

    /**
     * Order decides ties, since the first matching class wins. A matched class needs a public
     * constructor taking only the String device id.
     */
    private val strategies = arrayListOf<Class<out IStateChangedStrategy>>(
        Idle2RecordingStrategy::class.java,
        Init2RecordingStrategy::class.java,
        Pausing2RecordingStrategy::class.java,
        Recording2PausingStrategy::class.java,
        Resuming2RecordingStrategy::class.java,
        DefaultStoppedStrategy::class.java,
        DefaultStrategy::class.java
    )

    fun create(devId: String, from: RecordingState?, to: RecordingState): IStateChangedStrategy {
        // This is checked before the scan, so any from value reaching STOPPED skips the
        // annotations.
        if (to == RecordingState.STOPPED) {
            return DefaultStoppedStrategy(devId)
        }

        // Only the first StrategyMapping annotation of each class is checked
        val clazz = strategies.firstNotNullOfOrNull { cl ->
            val ann = cl.kotlin.annotations.firstOrNull { it is StrategyMapping } as? StrategyMapping
            // Both states are compared by reference, so the annotation's from and to must be the
            // very same objects passed in.
            if (ann != null && ann.from === from && ann.to === to) {
                return@firstNotNullOfOrNull cl
            }
            return@firstNotNullOfOrNull null
        }



        return  if (clazz != null) {
            try {
                // A class without a public String-only constructor throws here, and the catch
                // falls back to DefaultStrategy.
                clazz.getConstructor(String::class.java).newInstance(devId)
            } catch (e: Exception) {
                e.printStackTrace()
                DefaultStrategy(devId, from, to)
            }
        } else {
            DefaultStrategy(devId, from, to)
        }
    }

}
