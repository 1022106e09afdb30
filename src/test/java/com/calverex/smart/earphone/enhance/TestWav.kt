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
    val samples = (seconds * sampleRate).toInt()
    val data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until samples) {
        data.putShort((sin(2 * PI * 440 * i / sampleRate) * 12000).toInt().toShort())
    }
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    header.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
