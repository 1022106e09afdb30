/*
 * Mono-to-stereo conversion that takes its output array from the shared byte array pool,
 * requesting twice the input length.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.ByteArrayPool

class MonoPcmToStereoAudioTransformer : LargeMonoPcmToStereoAudioTransformer() {
    override fun input(monoPcm: ByteArray): ByteArray {
        // The !! throws if the pool hands back null.
        val buffer = ByteArrayPool.getInstance().obtainBuffer(monoPcm.size * 2)!!
        return input(monoPcm, buffer)
    }
}
