/*
 * parseFirstFrame skips an ID3v2 tag if there is one, reads at most 64 KiB from that point, and
 * slides a 4-byte window one byte at a time until parseHeader accepts a layer III frame header.
 * isStandardFormat then compares the result with the recorder's constants. Nothing is cached
 * between calls.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import java.io.File
import java.io.RandomAccessFile

/**
 * Reads the header of the first MPEG audio frame of an mp3 file (after an ID3v2 tag, if any).
 */
object Mp3FrameHeaderParser {

    /** The recorder's own mp3 format: MPEG-2 layer III, 16 kHz, stereo, 64 kbps. */
    private const val STANDARD_SAMPLE_RATE = 16000
    private const val STANDARD_BITRATE_KBPS = 64
    private const val STANDARD_CHANNELS = 2

    /** How far into the file a frame sync is looked for. */
    private const val MAX_SCAN_BYTES = 64 * 1024

    /**
     * Kbps by bitrate index for MPEG-1 layer III; indices 0 and 15 are rejected before this
     * lookup.
     */
    private val BITRATES_V1_L3 = intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    /**
     * Kbps by index for MPEG-2 and 2.5 layer III; for example, index 8 gives 64, the recorder's
     * rate.
     */
    private val BITRATES_V2_L3 = intArrayOf(0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)
    /**
     * MPEG-1 rates by index 0..2. MPEG-2 halves them and MPEG-2.5 quarters them, so index 2 under
     * MPEG-2 gives 16000.
     */
    private val SAMPLE_RATES_V1 = intArrayOf(44100, 48000, 32000)

    data class FrameHeader(val channels: Int, val bitrateKbps: Int, val sampleRateHz: Int)

    fun parseFirstFrame(file: File): FrameHeader? {
        if (!file.isFile) return null
        return RandomAccessFile(file, "r").use { raf ->
            var start = 0L
            val id3 = ByteArray(10)
            if (raf.length() >= 10) {
                raf.readFully(id3)
                if (id3[0] == 'I'.code.toByte() && id3[1] == 'D'.code.toByte() && id3[2] == '3'.code.toByte()) {
                    // the tag size is 4 bytes of 7 bits each, after the 10-byte tag header
                    val size = ((id3[6].toInt() and 0x7f) shl 21) or ((id3[7].toInt() and 0x7f) shl 14) or
                        ((id3[8].toInt() and 0x7f) shl 7) or (id3[9].toInt() and 0x7f)
                    // For example, size bytes 00 00 02 01 give 2*128+1 = 257, so the frame search
                    // starts at offset 267.
                    start = 10L + size
                }
            }
            // If the tag size runs past the end of the file, this value is negative, and the next
            // check returns null.
            val length = minOf(raf.length() - start, MAX_SCAN_BYTES.toLong()).toInt()
            if (length < 4) return@use null
            val buf = ByteArray(length)
            raf.seek(start)
            raf.readFully(buf)
            // The loop ends at length-4 so that parseHeader can read four bytes, and the first
            // window that passes every check is returned.
            for (i in 0 until length - 3) {
                parseHeader(buf, i)?.let { return@use it }
            }
            null
        }
    }

    private fun parseHeader(b: ByteArray, i: Int): FrameHeader? {
        val b0 = b[i].toInt() and 0xff
        val b1 = b[i + 1].toInt() and 0xff
        val b2 = b[i + 2].toInt() and 0xff
        val b3 = b[i + 3].toInt() and 0xff
        if (b0 != 0xff || (b1 and 0xe0) != 0xe0) return null
        val version = (b1 shr 3) and 0x3 // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
        val layer = (b1 shr 1) and 0x3 // 1: layer III
        val bitrateIndex = (b2 shr 4) and 0xf
        val sampleRateIndex = (b2 shr 2) and 0x3
        // Rejects the reserved version 1, any layer other than III, bitrate indices 0 and 15, and
        // the reserved sample rate index 3.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) return null
        val bitrate = if (version == 3) BITRATES_V1_L3[bitrateIndex] else BITRATES_V2_L3[bitrateIndex]
        val sampleRate = when (version) {
            3 -> SAMPLE_RATES_V1[sampleRateIndex]
            2 -> SAMPLE_RATES_V1[sampleRateIndex] / 2
            else -> SAMPLE_RATES_V1[sampleRateIndex] / 4
        }
        // Only channel mode 3 counts as mono; every other mode counts as 2 channels.
        val channels = if ((b3 shr 6) and 0x3 == 3) 1 else 2
        return FrameHeader(channels, bitrate, sampleRate)
    }

    /** True when the frames can be joined with the recorder's own mp3 files as they are. */
    fun isStandardFormat(header: FrameHeader?): Boolean {
        // For example, an MPEG-2 header with bitrate index 8, rate index 2 and stereo gives (2,
        // 64, 16000) and passes; null never passes.
        return header != null && header.sampleRateHz == STANDARD_SAMPLE_RATE &&
            header.bitrateKbps == STANDARD_BITRATE_KBPS && header.channels == STANDARD_CHANNELS
    }
}
