/*
 * Stand-in for the vendor's native Opus SDK (libopus over JNI, handles are native pointers), which
 * no registry serves. Encoding and decoding are done by the served pure-Java Opus port
 * io.github.jaredmdobson:concentus. The encoder runs at a constant bit rate in 20 ms packets, so a
 * chunk of N ms of PCM becomes N/20 packets of bitRate * channels / 400 bytes each, laid end to
 * end; the decoder splits its input the same way.
 */
package com.calverex.smart.opus.utils

import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class OpusUtils private constructor() {

    private class Encoder(val codec: OpusEncoder, val sampleRate: Int, val channels: Int, val bitRate: Int)
    private class Decoder(val codec: OpusDecoder, val sampleRate: Int, val channels: Int, val bitRate: Int)

    private val handles = AtomicLong(1)
    private val encoders = ConcurrentHashMap<Long, Encoder>()
    private val decoders = ConcurrentHashMap<Long, Decoder>()

    fun createEncoder(sampleRate: Int, channels: Int, bitRate: Int): Long =
        createEncoderRate(sampleRate, channels, bitRate, 5, OpusApplicationType.VOIP.value)

    /** bitRate is per channel. Returns 0 when the codec refuses the settings. */
    fun createEncoderRate(sampleRate: Int, channels: Int, bitRate: Int, complexity: Int, application: Int): Long {
        return try {
            val app = when (application) {
                OpusApplicationType.AUDIO.value -> OpusApplication.OPUS_APPLICATION_AUDIO
                OpusApplicationType.RESTRICTED_LOW_DELAY.value -> OpusApplication.OPUS_APPLICATION_RESTRICTED_LOWDELAY
                else -> OpusApplication.OPUS_APPLICATION_VOIP
            }
            val codec = OpusEncoder(sampleRate, channels, app)
            codec.bitrate = bitRate * channels
            codec.useVBR = false
            codec.complexity = complexity.coerceIn(0, 10)
            val handle = handles.getAndIncrement()
            encoders[handle] = Encoder(codec, sampleRate, channels, bitRate)
            handle
        } catch (e: Exception) {
            0L
        }
    }

    fun createDecoder(sampleRate: Int, channels: Int): Long = createDecoderRate(sampleRate, channels, 0)

    /** bitRate (per channel) tells the packet size of the stream; 0 = one packet per call. */
    fun createDecoderRate(sampleRate: Int, channels: Int, bitRate: Int): Long {
        return try {
            val handle = handles.getAndIncrement()
            decoders[handle] = Decoder(OpusDecoder(sampleRate, channels), sampleRate, channels, bitRate)
            handle
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Encodes pcm[offset..] (interleaved 16-bit samples) into out. Returns the number of bytes
     * written, or a negative error.
     */
    fun encode(handle: Long, pcm: ShortArray, offset: Int, out: ByteArray): Int {
        val enc = encoders[handle] ?: return -1
        val packetSamples = enc.sampleRate / 50
        val packetBytes = enc.bitRate * enc.channels / 400
        var inPos = offset
        var outPos = 0
        return try {
            while ((pcm.size - inPos) / enc.channels > 0) {
                val frame = ShortArray(packetSamples * enc.channels)
                val n = minOf(frame.size, pcm.size - inPos)
                System.arraycopy(pcm, inPos, frame, 0, n)
                inPos += n
                val room = minOf(packetBytes, out.size - outPos)
                if (room <= 0) break
                outPos += enc.codec.encode(frame, 0, packetSamples, out, outPos, room)
            }
            outPos
        } catch (e: Exception) {
            -3
        }
    }

    /** Decodes into pcm (interleaved); returns the number of samples written, or a negative error. */
    fun decode(handle: Long, data: ByteArray, pcm: ShortArray, size: Int): Int {
        val dec = decoders[handle] ?: return -1
        var outPos = 0
        return try {
            for ((start, len) in packets(dec, data, data.size)) {
                val maxFrame = (minOf(size, pcm.size) - outPos) / dec.channels
                if (maxFrame <= 0) break
                val samples = dec.codec.decode(data, start, len, pcm, outPos, maxFrame, false)
                outPos += samples * dec.channels
            }
            outPos
        } catch (e: Exception) {
            -4
        }
    }

    /** Decodes into 16-bit little-endian PCM; maxSamples bounds the samples per channel per packet. */
    fun decodeFrame(handle: Long, data: ByteArray, channels: Int, maxSamples: Int): ByteArray? {
        val dec = decoders[handle] ?: return null
        val out = java.io.ByteArrayOutputStream()
        return try {
            for ((start, len) in packets(dec, data, data.size)) {
                val frame = ShortArray(maxOf(maxSamples, dec.sampleRate / 50 * 6) * dec.channels)
                val samples = dec.codec.decode(data, start, len, frame, 0, frame.size / dec.channels, false)
                for (i in 0 until samples * dec.channels) {
                    out.write(frame[i].toInt() and 0xff)
                    out.write(frame[i].toInt() shr 8 and 0xff)
                }
            }
            out.toByteArray()
        } catch (e: Exception) {
            null
        }
    }

    private fun packets(dec: Decoder, data: ByteArray, length: Int): List<Pair<Int, Int>> {
        val packetBytes = dec.bitRate * dec.channels / 400
        if (packetBytes <= 0 || length <= packetBytes || length % packetBytes != 0) {
            return if (length > 0) listOf(0 to length) else emptyList()
        }
        return (0 until length / packetBytes).map { it * packetBytes to packetBytes }
    }

    fun destroyEncoder(handle: Long) {
        encoders.remove(handle)
    }

    fun destroyDecoder(handle: Long) {
        decoders.remove(handle)
    }

    companion object {
        private val INSTANCE = OpusUtils()

        @JvmStatic
        val instant: OpusUtils
            @JvmName("instant") get() = INSTANCE

        @JvmStatic
        fun getInstant(): OpusUtils = INSTANCE
    }
}
