/*
 * A pass-through transformer whose origin and target are both the codec given at construction.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.earphone.enhance.bean.AudioCodec

/**
 * EmptyAudioTransformer
 */
class EmptyAudioTransformer(
    val originCodec: AudioCodec,
) : AbsAudioTransformer() {
  override fun origin():AudioCodec {
    return originCodec;
  }

  override fun target(): AudioCodec {
    return originCodec;
  }

  /**
   * This returns the very same array, so later writes by the caller to it also change the output.
   */
  override fun input(input: ByteArray): ByteArray {
    return input;
  }
}
