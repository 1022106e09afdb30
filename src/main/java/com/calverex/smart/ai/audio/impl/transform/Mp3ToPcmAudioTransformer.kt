/*
 * Decodes MP3 chunks to PCM with a decoder created at construction. The PCM is optionally run
 * through a processor that strategy builds and onDestroy releases.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.mp3codec.ThingMP3CodecManager
import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface

/**
 * Mp3ToPcmAudioTransformer.
 */
class Mp3ToPcmAudioTransformer() : AbsAudioTransformer() {
  var mp3Decoder: ThingMP3DecoderInterface?
  val TAG = "Mp3ToPcmAudioTransformer"

  /**
   * Create MP3 decoder
   */
  init {
    // The codec manager is initialised before the decoder is created. An initialize result of -1
    // is only logged, and the decoder is kept.
    ThingMP3CodecManager.init()
    mp3Decoder = ThingMP3CodecManager.createMP3Decoder();

    if (mp3Decoder?.initialize() == -1) {
      L.e(TAG, "mp3encoderHandler create fail")
    } else {
      L.d(TAG, "mp3encoderHandler initialized")
    }
  }

  override fun origin(): AudioCodec {
    return AudioCodec.MP3
  }

  override fun target(): AudioCodec {
    return AudioCodec.PCM
  }

  var audioProcessor: ThingAudioProcessorInterface? = null

  override fun strategy(
    ancEnable: Boolean,
    ancLevel: Int,
    agcEnable: Boolean,
    aecEnable: Boolean,
  ) {
    // Unlike the other transformers here, a processor is always built, fixed at 16000 Hz mono. The
    // third argument is true only when any flag is set.
    audioProcessor = AudioProcessorFactory.newInstance(
      16000,
      1,
      ancEnable || agcEnable || aecEnable,
      ancEnable,
      agcEnable,
      aecEnable,
      ancLevel
    )
  }

  override fun input(input: ByteArray): ByteArray {
    // A missing decoder and missing packet data both fall back to an empty array.
    var pcmData = mp3Decoder?.decodeData(input, input.size)?.getPacketData() ?: ByteArray(0)
    if (pcmData.isNotEmpty()) {
      return audioProcessor?.processStream(pcmData, pcmData.size) ?: pcmData

    }
    return byteArrayOf()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Nulling the field makes later input calls return decoded PCM unprocessed.
    audioProcessor?.destroy()
    audioProcessor = null
  }


}
