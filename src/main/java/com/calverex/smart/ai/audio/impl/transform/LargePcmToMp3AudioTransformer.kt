package com.calverex.smart.ai.audio.impl.transform

/**
 * PCM to MP3 transformer that encodes into a caller-provided output buffer.
 */
class LargePcmToMp3AudioTransformer(
  val sampleRate: Int,
  val channel: Int,
  val bitRate: Int,
) : PcmToMp3AudioTransformer(
  sampleRate = sampleRate,
  channel = channel,
  bitRate = bitRate,
) {

  /**
   * Returns the number of bytes written into output, or 0 when mp3Eecoder is null.
   */
  fun input(input: ByteArray, output: ByteArray): Int {
    val pcmData = audioProcessor?.processStream(input, input.size) ?: input
    return mp3Eecoder?.encode(pcmData, output) ?: 0

  }
}
