/*
 * Top-level helpers for the earphone folder in the app's files dir and for finding files in it. It
 * also has a WAV waveform reader that cuts the data after a fixed 44-byte header into 20 ms
 * frames.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.api.MicroContext
import java.io.File
import java.io.RandomAccessFile

/** Samples of one amplitude point: 20 ms at 16 kHz. */
private const val AMPLITUDE_FRAME_SAMPLES = 320

/**
 * The recorder's folder `<filesDir>/earphone`, created when absent; null if it cannot be made.
 */
fun mkEarphoneDir(): File? {
    val dir = File(MicroContext.getApplication().filesDir, "earphone")
    // The isDirectory check also accepts a folder that another caller created between the exists
    // and mkdirs calls.
    return if (dir.exists() || dir.mkdirs() || dir.isDirectory) dir else null
}

/**
 * A file of the recorder's folder by its stored name.
 */
fun getFileByEarphoneDir(fileName: String): File? {
    return mkEarphoneDir()?.let { File(it, fileName) }
}

/**
 * The waveform of a 16-bit PCM WAV file: one amplitude (see [pcmToAmplitude]) per 20 ms frame.
 */
fun processWavFile(wavFile: File): List<String> {
    val amplitudes = ArrayList<String>()
    RandomAccessFile(wavFile, "r").use { raf ->
        if (raf.length() <= 44) return amplitudes
        val header = ByteArray(44)
        raf.readFully(header)
        // The channel count comes from header bytes 22-23, read little endian; a value of 0 still
        // gives a frame sized for one channel.
        val channels = (header[22].toInt() and 0xff) or ((header[23].toInt() and 0xff) shl 8)
        // For example, stereo gives 320*2*2 = 1280 bytes per frame.
        val frame = ByteArray(AMPLITUDE_FRAME_SAMPLES * 2 * channels.coerceAtLeast(1))
        while (true) {
            val read = raf.read(frame)
            if (read <= 0) break
            // A short last frame is trimmed to the number of bytes actually read.
            pcmToAmplitude(if (read == frame.size) frame else frame.copyOf(read), channels)?.let { amplitudes.add(it) }
        }
    }
    return amplitudes
}
