/*
 * Builds a voice-activity-detection task for a given sample rate and channel count. Types 1, 2 and
 * 3 select Silero, WebRTC and the empty task. Any other type picks Silero when
 * SileroModelDownloader reports ready, and WebRTC otherwise. A shared vadType field, once set,
 * overrides the type that callers pass to get and decides what currVadType reports.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.audio.impl.vad.EmptyVadTask
import com.calverex.smart.ai.audio.impl.vad.SileroVadTask
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.ai.audio.impl.vad.WebRTCVadTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioVad

object VadTaskFactory {
    val TAG = "VadTaskFactory"
    /**
     * Null means no override: get uses its inputVadType argument.
     */
    var vadType: Int? = null

    fun get(
        inputVadType: Int = 2,
        sampleRate: Int,
        channels: Int,
        resultListener: VadTask.IVadResultListener?
    ): IAudioVad {
        // A set vadType overrides the requested type
        var vadType = inputVadType
        if (this.vadType != null) {
            vadType = this.vadType!!
        }
        if (vadType == 1) {
            L.i(TAG, "load silero vad task")
            // Type 1 does not check isReady, so sileroModelPath must be non-null here or the !!
            // throws.
            return SileroVadTask(
                sampleRate,
                channels,
                SileroModelDownloader.sileroModelPath!!,
                resultListener
            )
        } else if (vadType == 2) {
            L.i(TAG, "load webRTC vad task")
            return WebRTCVadTask(sampleRate, channels, resultListener)
        } else if (vadType == 3) {
            return EmptyVadTask(resultListener)
        }
        // Any other type prefers Silero once its model is ready
        L.i(TAG, "silero vad is enable: " + SileroModelDownloader.isReady())
        val task: VadTask =
            if (SileroModelDownloader.isReady()) SileroVadTask(
                sampleRate,
                channels,
                SileroModelDownloader.sileroModelPath!!,
                resultListener
            ) else WebRTCVadTask(sampleRate, channels, resultListener)
        return task
    }

    /**
     * Traces: vadType null gives 2. A value of 0 gives 1 if Silero is ready and 2 if not. Any
     * other value, such as 5, is returned as is.
     */
    fun currVadType(): Int {
        var type = 2
        if (vadType != null) {
            if (vadType != 0) {
                type = vadType!!
            } else if (SileroModelDownloader.isReady()) {
                type = 1
            }
        }
        return type
    }
}
