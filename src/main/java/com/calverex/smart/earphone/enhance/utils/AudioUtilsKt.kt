/*
 * Helpers for 16-bit PCM audio: average loudness, Opus encoding and decoding through native
 * handles, Ogg packing and unpacking, and streaming conversion of WAV files. The file helpers skip
 * a fixed 44-byte header, read fixed-size chunks and zero-pad the last one, so every chunk handed
 * on is full length. Encoder, decoder and packer objects come from the caller, who must create
 * them with matching settings and release them.
 */
@file:JvmName("AudioUtilsKt")

package com.calverex.smart.earphone.enhance.utils

import com.calverex.bouncycastle.util.io.Streams
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.oggpacker.api.ThingOpusPackerInterface
import com.calverex.smart.oggpacker.api.ThingOpusUnPackerInterface
import com.calverex.smart.oggpacker.entity.AudioParameter
import com.calverex.smart.opus.utils.OpusUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs

/**
 * Returns the mean of |sample| / 32768 over every sample of every channel, formatted with two
 * decimals, or null when there is not even one sample per channel.
 */
fun pcmToAmplitude(pcmData: ByteArray?, channels: Int): String? {
  // 检查输入参数是否合法
  if (pcmData == null || channels <= 0 || pcmData.size < channels * 2) {
    return null
  }

  // 计算总采样点数
  val totalSamples = pcmData.size / 2 / channels
  var totalAmplitude = 0.0f
  var count = 0

  // 遍历所有采样点并计算振幅
  for (i in 0 until totalSamples) {
    for (ch in 0 until channels) {
      // 计算当前采样点在PCM数据中的索引
      val index = (i * channels + ch) * 2
      // 将两个字节转换为一个16位整数
      var sample = (pcmData[index].toInt() and 0xFF) or (pcmData[index + 1].toInt() shl 8)
      // 将16位整数转换为有符号整数
      if (sample > 32767) {
        sample -= 65536
      }

      totalAmplitude += abs(sample) / 32768.0f
      count++
    }
  }

  // 计算平均振幅
  val averageAmplitude = totalAmplitude / count
  return String.format("%.2f", averageAmplitude)
}

fun oggToOpus(unPackerInterface: ThingOpusUnPackerInterface,oggData: ByteArray): ByteArray {
  // The cast throws if the unpacker returns another type, and the !! below throws if a success
  // status carries no packet data.
  val audioParameter = unPackerInterface.unPackerData(oggData,oggData.size) as AudioParameter
  Logger.d("earphone_enhance_ByteExtension","oggToOpus statusCode:${audioParameter.statusCode} ")
  return if (audioParameter.statusCode == 0) {
    audioParameter.packetData!!
  } else {
    byteArrayOf()
  }
}

fun opusToPcm(opusData: ByteArray, decoderHandler: Long): ByteArray {
  // A null decode result comes back as an empty array, so callers test for size zero, not for
  // null.
  return OpusUtils.getInstant().decodeFrame(decoderHandler, opusData, 1, 320) ?: byteArrayOf()
}

fun pcmToOpus(pcmData: ByteArray, encoderHandler: Long): ByteArray {
  val outOpus = ByteArrayPool.getInstance().obtainBuffer(40)!!
  val size = OpusUtils.getInstant().encode(encoderHandler, pcmData.byteArrayToShortArray(), 0, outOpus)
  Logger.d("earphone_enhance_ByteExtension","pcmToOpus--->$size")
  if (size <= 0) {
    Logger.e("earphone_enhance_ByteExtension", "pcmToOpus encode error--->$size")
    return byteArrayOf()
  }
  // Copying out just the encoded bytes gives the caller its own array of exactly the encoded
  // length rather than the pooled buffer.
  return outOpus.copyOf(size)
}

/**
 * @param pcmData len = frame * 4
 */
fun pcmToOpus(pcmData: ByteArray, encoderHandler: Long, frameSize: Int = 1): ByteArray {
  // The requested buffer grows with frameSize, e.g. frameSize 3 asks the pool for 120 bytes.
  val outOpus = ByteArrayPool.getInstance().obtainBuffer(40 * frameSize)!!
  val size = OpusUtils.getInstant().encode(encoderHandler, pcmData.byteArrayToShortArray(), 0, outOpus)
  Logger.d("earphone_enhance_ByteExtension","pcmToOpus--->$size")
  if (size <= 0) {
    Logger.e("earphone_enhance_ByteExtension", "pcmToOpus encode error--->$size")
    return byteArrayOf()
  }
  return outOpus.copyOf(size)
}


fun opusToOgg(packerInterface: ThingOpusPackerInterface, opusData: ByteArray): ByteArray {
  return packerInterface.packageFrame(opusData,opusData.size)
}

@Throws(IOException::class)
fun convertWavToOggStreamed(
  wavFile: File,
  oggOutFile: File,
  encoderHandler: Long,
  packerInterface: ThingOpusPackerInterface?,
  frameSize: Int = 640, // 输入音频每帧采样点数（如 640）
  sampleRate: Int = 16000,
  channels: Int = 2
) {
  // Returning here leaves the output file unopened, so no file is created or truncated.
  if (packerInterface == null) {
    Logger.e("earphone_enhance_ByteExtension", "convertWavToOggStreamed--->packerInterface is null")
    return
  }

  // 1280 bytes is 640 16-bit values, matching the default frameSize of 640 samples; each chunk
  // becomes one Opus frame.
  val pcmChunkSize = 1280

  val buffer = ByteArray(pcmChunkSize)

  BufferedInputStream(wavFile.inputStream(), 8192).use { bis ->
    FileOutputStream(oggOutFile).use { fos ->
      bis.skip(44L) // skip WAV header

      var bytesRead: Int
      // readFully returns the count it read, and the loop ends when that count is 0.
      while (Streams.readFully(bis, buffer, 0, pcmChunkSize).also { bytesRead = it } > 0) {
        if (bytesRead < pcmChunkSize) {
          // Zero-fill the tail so stale bytes from the previous chunk are not encoded.
          buffer.fill(0, bytesRead, pcmChunkSize)
        }

        // With two arguments, Kotlin picks the overload that needs no default value, so this calls
        // the single-frame version.
        val opusBytes = pcmToOpus(buffer, encoderHandler)
        Logger.d("earphone_enhance_ByteExtension", "buffer.size:${buffer.size}   opusBytes-->${opusBytes.size}  ${opusBytes.contentToString()}")
        val oggBytes = opusToOgg(packerInterface, opusBytes)
        Logger.d("earphone_enhance_ByteExtension", "oggBytes-->${oggBytes.size}  ${oggBytes.contentToString()}")
        fos.write(oggBytes)
      }

      fos.flush()
    }
  }
}

@Throws(IOException::class)
fun extractPcmFromStereoWavToFile(
  wavFile: File,
  pcmOutFile: File,
  frameSize: Int = 960
) {
  val bytesPerSample = 2
  val channels = 2
  // With the default 960 samples this is 960 × 2 × 2 = 3840 bytes per frame.
  val frameSizeBytes = frameSize * bytesPerSample * channels
  val buffer = ByteArray(frameSizeBytes)

  BufferedInputStream(wavFile.inputStream(), 8192).use { bis ->
    bis.skip(44L) // skip WAV header

    pcmOutFile.outputStream().buffered().use { bos ->
      var bytesRead: Int
      while (Streams.readFully(bis, buffer, 0, frameSizeBytes).also { bytesRead = it } > 0) {
        if (bytesRead < frameSizeBytes) {
          buffer.fill(0, bytesRead, frameSizeBytes)
        }
        // The whole frame is always written, so output length rounds up to a multiple of the frame
        // size, e.g. 5000 data bytes become 7680.
        bos.write(buffer, 0, frameSizeBytes)
      }
      bos.flush()
    }
  }
}

/**
 * Little-endian 16-bit PCM as samples (see [com.calverex.smart.ai.audio.channel.byteArrayToShortArray]).
 */
fun ByteArray.byteArrayToShortArray(): ShortArray = com.calverex.smart.ai.audio.channel.byteArrayToShortArray(this)
