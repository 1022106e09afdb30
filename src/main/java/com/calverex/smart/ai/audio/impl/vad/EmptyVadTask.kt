/*
 * Runs a 16 kHz mono VAD task that does no detection: every frame counts as voiced, it reports
 * zero active and silent counts, and it has no audio processor. Queued original audio is returned
 * unchanged.
 */
package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.VadType
import java.util.concurrent.TimeUnit

class EmptyVadTask : VadTask {

    constructor(
        resultListener: IVadResultListener?
    ) : super(
        16000, 1, resultListener
    )

    override fun type(): VadType {
        return VadType.VAD_TYPE_EMPTY
    }

    override fun vadAudio(data: ByteArray): Boolean {
        return true
    }

    /**
     * The poll waits at most 100 ms, and null means no frame came in that time.
     */
    override fun processStream(): ByteArray? {
        // pass the original audio through unchanged
        return originAudioBytes.poll(100, TimeUnit.MILLISECONDS)
    }

    override fun activeCount(): Int {
        return 0
    }

    override fun silentCount(): Int {
        return 0
    }

    override fun initAudioProcessor(): ThingAudioProcessorInterface? {
        return null
    }

    override fun maxCutOffLimit(): Int {
        return 25000
    }
}
