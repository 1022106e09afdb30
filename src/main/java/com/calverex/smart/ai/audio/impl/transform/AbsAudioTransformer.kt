/*
 * Base for codec transformers. Subclasses must supply origin, target and input. inputStereo,
 * strategy and onDestroy have defaults that subclasses override only when needed.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec

/**
 * Abstract base class of audio transformers.
 *
 */
abstract class AbsAudioTransformer : IAudioTransformer {
  abstract override fun origin(): AudioCodec
  abstract override fun target(): AudioCodec
  abstract override fun input(input: ByteArray): ByteArray
  /**
   * By default the input is ignored and the result is a pair of two new empty arrays, never nulls.
   */
  override fun inputStereo(input: ByteArray?): Pair<ByteArray?, ByteArray?> {
    return Pair(ByteArray(0), ByteArray(0))
  }

  /**
   * This is a no-op by default; transformers without an audio processor keep it.
   */
  override fun strategy(
    ancEnable: Boolean,
    ancLevel: Int,
    agcEnable: Boolean,
    aecEnable: Boolean
  ) {
  }

  override fun onDestroy() {}
}
