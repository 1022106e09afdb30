/*
 * Decodes each Opus packet to PCM in one call to the Opus utility. It then passes the PCM through
 * an audio processor when strategy has built one.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.OpusToPcmDecoderFactory
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.opus.utils.OpusUtils

/**
 * OpusToPcmAudioTransformer
 */
open class OpusToPcmAudioTransformer(
  val sampleRate: Int,
  val channel: Int,
  val bitRate: Int,
  val frameCount: Int,
) : AbsAudioTransformer() {

  val decoderHandler = OpusToPcmDecoderFactory.get(sampleRate, channel, bitRate)

  val TAG: String? = "OpusToPcmAudioTransformer"

  var audioProcessor: ThingAudioProcessorInterface? = null
  override fun origin(): AudioCodec {
    return AudioCodec.OPUS
  }

  override fun target(): AudioCodec {
    return AudioCodec.PCM
  }

  override fun strategy(
    ancEnable: Boolean,
    ancLevel: Int,
    agcEnable: Boolean,
    aecEnable: Boolean,
  ) {
    // 是否创建采集音频处理类
    if (ancEnable || agcEnable || aecEnable) {
      // The processor is built only when a flag is set, so calling strategy again with all flags
      // off keeps the earlier processor.
      audioProcessor = AudioProcessorFactory.newInstance(
        sampleRate,
        channel,
        true,
        ancEnable,
        agcEnable,
        aecEnable,
        ancLevel
      )
    }
  }

  override fun input(input: ByteArray): ByteArray {
    // The last argument caps the decoded samples, e.g. channel 2 and frameCount 3 allow 1920. A
    // null result becomes an empty array, which still goes to the processor.
    val pcm = OpusUtils.getInstant().decodeFrame(
      decoderHandler,
      input,
      channel,
      channel * 320 * frameCount
    ) ?: byteArrayOf()
    return audioProcessor?.processStream(pcm, pcm.size) ?: pcm
  }

}
