/*
 * Expands 16-bit mono PCM into interleaved stereo, writing into an output array the caller
 * provides. The single-argument input returns an empty array, and inputStereo returns two empty
 * arrays.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.earphone.enhance.bean.AudioCodec

/**
 * LargeMonoPcmToStereoAudioTransformer.
 *      process like [MonoPcmToStereoAudioTransformer], but the caller provides the memory of the audio output
 */
open class LargeMonoPcmToStereoAudioTransformer : AbsAudioTransformer() {
  override fun origin(): AudioCodec {
    return AudioCodec.PCM
  }

  override fun target(): AudioCodec {
    return AudioCodec.PCM
  }

  @Deprecated(message = "Ineffective method!!!")
  override fun input(input: ByteArray): ByteArray {
    return byteArrayOf()
  }

  /**
   * The output must be at least twice the input length. Each two-byte sample is written to left
   * then right, e.g. bytes a,b,c,d become a,b,a,b,c,d,c,d. An odd trailing byte is dropped, and
   * the same output array is returned.
   */
  fun input(monoPcm: ByteArray, output: ByteArray): ByteArray {
    var inputIndex = 0
    var outputIndex = 0
    while (inputIndex < monoPcm.size - 1) {
      val low = monoPcm[inputIndex]
      val high = monoPcm[inputIndex + 1]
      output[outputIndex] = low
      output[outputIndex + 1] = high
      output[outputIndex + 2] = low
      output[outputIndex + 3] = high
      inputIndex += 2
      outputIndex += 4
    }
    return output
  }

  override fun inputStereo(input: ByteArray?): Pair<ByteArray?, ByteArray?> {
    return Pair(byteArrayOf(), byteArrayOf())
  }
}
