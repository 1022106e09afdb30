/*
 * Converts MP3 to Opus in two stages: an inner MP3 decoder yields PCM, and an inner Opus encoder
 * built from the same constructor values turns it into Opus. input chains them in that order.
 * strategy stores a processor on this instance only and does not pass it to either inner stage.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.opus.utils.OpusApplicationType

class Mp3ToOpusAudioTransformer(
  val sampleRate: Int,
  val channel: Int,
  val bitRate: Int,
  val frameCount: Int,
  val applicationType: OpusApplicationType,
) : AbsAudioTransformer() {

  val mp3ToPcmAudioTransformer = Mp3ToPcmAudioTransformer()

  val pcmToOpusAudioTransformer = PcmToOpusAudioTransformer(
    sampleRate = sampleRate,
    channel = channel,
    bitRate = bitRate,
    frameCount = frameCount,
    applicationType = applicationType,
  )

  var audioProcessor: ThingAudioProcessorInterface? = null

  override fun origin(): AudioCodec {
    return AudioCodec.MP3
  }

  override fun target(): AudioCodec {
    return AudioCodec.OPUS
  }

  override fun strategy(
    ancEnable: Boolean,
    ancLevel: Int,
    agcEnable: Boolean,
    aecEnable: Boolean,
  ) {
    // 是否创建采集音频处理类
    if (ancEnable || agcEnable || aecEnable) {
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
    // An MP3 chunk that decodes to nothing reaches the encoder as an empty array.
    return pcmToOpusAudioTransformer.input(mp3ToPcmAudioTransformer.input(input))
  }

}
