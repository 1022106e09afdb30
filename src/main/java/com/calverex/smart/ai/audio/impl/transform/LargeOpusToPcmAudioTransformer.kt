/*
 * Decodes Opus packets to 16-bit little-endian PCM through a decoder handle from a factory, then
 * optionally runs the PCM through an audio processor that strategy builds. All scratch storage is
 * allocated once per instance and reused on every input call, so calls on one instance must not
 * overlap. When decoding fails, the raw input bytes are passed on instead of PCM.
 */
package com.calverex.smart.ai.audio.impl.transform

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.OpusToPcmDecoderFactory
import com.calverex.smart.ai.audio.utils.shortToByte
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.opus.utils.OpusUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

/**
 * LargeOpusToPcmAudioTransformer.
 *      process like [OpusToPcmAudioTransformer], but reuses preallocated buffers for the audio output
 */
open class LargeOpusToPcmAudioTransformer(
  val sampleRate: Int,
  val channel: Int,
  val bitRate: Int,
  val frameCount: Int,
) : AbsAudioTransformer() {

  val decoderHandler = OpusToPcmDecoderFactory.get(sampleRate, channel, bitRate)

  /**
   * Holds channel * 320 * frameCount little-endian 16-bit samples, the most one decode call can
   * write into the arrays below.
   */
  private val byteBuffer by lazy {
    // The capacity is twice the sample count, e.g. channel 1 and frameCount 2 give 640 samples and
    // 1280 bytes.
    val buffer = ByteBuffer.allocate(channel * 320 * frameCount * 2)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.asShortBuffer()
    buffer
  }
  private val shortBuffer: ShortBuffer by lazy {
    byteBuffer.asShortBuffer()
  }
  /**
   * shortArray receives the decoder's samples. decodeArray is the copy handed to shortToByte, and
   * its entries past the latest count keep samples from earlier calls.
   */
  private val shortArray = ShortArray(channel * 320 * frameCount)
  private val decodeArray = ShortArray(channel * 320 * frameCount)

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
      // A processor is built only when a flag is set. With all flags off, an earlier processor
      // stays in place.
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
    // When decoding yields null, the original Opus bytes continue down the pipeline unchanged.
    val pcm = opusToPcm(channel * 320 * frameCount, input) ?: input
    return audioProcessor?.processStream(pcm, pcm.size) ?: pcm
  }

  private fun opusToPcm(
    frameSize: Int,
    bytes: ByteArray,
  ): ByteArray? {
    var data: ByteArray? = null
    val ret = OpusUtils.getInstant().decode(decoderHandler, bytes, shortArray, frameSize)
    if (ret > 0) {
      // pcm数据放入整个字节数组
      System.arraycopy(shortArray, 0, decodeArray, 0, ret)
      // Only ret samples are valid, so the result is trimmed to ret * 2 bytes in a new array that
      // the caller may keep.
      data = shortToByte(byteBuffer, shortBuffer, decodeArray).copyOf(ret * 2)
    } else {
      L.e(TAG, "MergeByteDataToPcm opusDecode error : $ret")
    }
    return data
  }
}
