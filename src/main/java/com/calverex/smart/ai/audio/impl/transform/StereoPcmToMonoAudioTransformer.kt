/*
 * Splits interleaved 16-bit stereo PCM into separate left and right PCM buffers taken from
 * ByteArrayPool. The single-buffer input path yields nothing. Callers must use inputStereo to get
 * channel data.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.earphone.enhance.bean.AudioCodec

internal class StereoPcmToMonoAudioTransformer : AbsAudioTransformer() {
    override fun origin(): AudioCodec {
        return AudioCodec.PCM
    }

    override fun target(): AudioCodec {
        return AudioCodec.PCM
    }

    override fun input(input: ByteArray): ByteArray {
        // This always returns an empty array.
        return byteArrayOf()
    }

    // Splits interleaved 16-bit stereo PCM into separate left and right channel buffers
    override fun inputStereo(input: ByteArray?): Pair<ByteArray?, ByteArray?> {
        // A null input throws here. Each 4-byte stereo frame gives 2 bytes per channel, so 10
        // bytes gives 10 / 4 * 2 = 4 bytes each.
        val size = input!!.size / 4 * 2
        val left = ByteArrayPool.getInstance().obtainBuffer(size)
        val right = ByteArrayPool.getInstance().obtainBuffer(size)
        var index = 0;
        var outIndex = 0;
        // Trailing bytes that do not form a full 4-byte frame are dropped.
        while (index + 3 < input.size) {
            left[outIndex] = input[index]
            left[outIndex + 1] = input[index + 1]
            // Bytes 2 and 3 of each frame belong to the right channel.
            right[outIndex] = input[index + 2]
            right[outIndex + 1] = input[index + 3]
            outIndex += 2
            index += 4
        }
        return left to right
    }
}
