/*
 * Holds test helpers for audio and waiting. writeToneWav and writeOpusOgg build tone inputs, and
 * mp3Millis measures an MP3 by decoding its frame headers. waitUntil polls a condition while
 * driving the Robolectric main looper.
 */
package com.calverex.smart.earphone.enhance

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * Writes a 16 kHz mono 16-bit WAV: a 440 Hz tone of [seconds], used as microphone input.
 */
fun writeToneWav(file: File, seconds: Double, sampleRate: Int = 16000): File {
    // e.g. 6.0 s at 16000 Hz gives 96,000 samples and 192,000 data bytes.
    val samples = (seconds * sampleRate).toInt()
    val data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until samples) {
        // Amplitude 12000 of the 16-bit maximum of 32767, so the tone never clips.
        data.putShort((sin(2 * PI * 440 * i / sampleRate) * 12000).toInt().toShort())
    }
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    // The RIFF size excludes the 8 bytes of the RIFF id and size: 36 more header bytes plus the
    // data.
    header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
    // PCM format 1, one channel, byte rate sampleRate * 2 and block align 2, as for mono 16-bit
    // samples.
    header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(sampleRate)
        .putInt(sampleRate * 2).putShort(2).putShort(16)
    header.put("data".toByteArray()).putInt(samples * 2)
    file.parentFile?.mkdirs()
    file.writeBytes(header.array() + data.array())
    return file
}

/** Waits (idling the main looper) until [done] holds or [timeoutMs] passes. */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Runs pending main-looper work on each turn, so main-thread callbacks can land while the
        // test thread waits.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(20)
    }
    // One last check after the deadline, so a condition met during the final sleep still counts.
    return done()
}

/** Length of an MP3 file in ms: the sum of its frames' lengths. */
fun mp3Millis(file: File): Long {
    var ms = 0.0
    file.inputStream().buffered().use { input ->
        val bits = javazoom.jl.decoder.Bitstream(input)
        while (true) {
            // readFrame returns null at the end of the stream, which ends the loop.
            val header = bits.readFrame() ?: break
            // Frame lengths are summed as doubles and truncated only once at the end.
            ms += header.ms_per_frame()
            bits.closeFrame()
        }
    }
    return ms.toLong()
}

/** Writes an Ogg Opus file (16 kHz, 20 ms packets) of a 440 Hz tone, as a note device records it. */
fun writeOpusOgg(file: File, seconds: Double, channels: Int): File {
    val encoder = io.github.jaredmdobson.concentus.OpusEncoder(16000, channels, io.github.jaredmdobson.concentus.OpusApplication.OPUS_APPLICATION_VOIP)
    val packer = com.calverex.smart.oggpacker.ThingOggPackerManager.createOpusPacker()
    packer.initialize(16000, channels, 20)
    file.outputStream().use { out ->
        out.write(packer.startPage)
        // 320 samples per channel is 20 ms at 16 kHz, interleaved across channels.
        val pcm = ShortArray(320 * channels)
        // 1275 bytes is the largest Opus packet.
        val packet = ByteArray(1275)
        // 50 frames of 20 ms make one second; e.g. 2.5 s gives 125 frames.
        for (f in 0 until (seconds * 50).toInt()) {
            for (i in 0 until 320) for (c in 0 until channels) pcm[i * channels + c] = (sin(2 * PI * 440 * (f * 320 + i) / 16000) * 12000).toInt().toShort()
            // encode returns the packet length, and only those n bytes are packed into the Ogg
            // page.
            val n = encoder.encode(pcm, 0, 320, packet, 0, packet.size)
            out.write(packer.packageFrame(packet, n))
        }
        out.write(packer.endPage)
    }
    return file
}
