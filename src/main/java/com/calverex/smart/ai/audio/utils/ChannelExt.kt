package com.calverex.smart.ai.audio.utils

import com.calverex.smart.api.MicroContext
import java.io.File
import java.nio.ByteBuffer
import java.nio.ShortBuffer

/**
 * the byte of short
 */
fun shortToByte(
    byteBuffer: ByteBuffer,
    shortBuffer: ShortBuffer,
    decodeArray: ShortArray
): ByteArray {
    byteBuffer.clear()
    shortBuffer.clear()
    shortBuffer.put(decodeArray)
    // This returns the whole backing array of byteBuffer. shortBuffer must be a view of it for the
    // shorts to land there.
    return byteBuffer.array()
}


fun mkEarphoneDir(): File? {
    val file = File(MicroContext.getApplication().filesDir, "earphone")
    // A parallel caller may make the folder between exists() and mkdirs().
    return if (file.exists() || file.mkdirs() || file.isDirectory) file else null
}

fun Float.toTwoDecimals(): Float {
    // For example, 1.234f becomes 1.23f.
    return kotlin.math.round(this.times(100)).div(100)
}

fun Double.toTwoDecimals(): Double {
    return kotlin.math.round(this.times(100)).div(100)
}

/**
 * @param bitRate default is 48000
 * @param opusFrameDurationMs default is 120
 * @param channel default is 1, mono
 */
fun getOpusBytesPerFrame(
    bitRate: Int = 48000,
    opusFrameDurationMs: Int = 120,
    channel: Int = 1
): Int {
   // With the defaults, 48000 * 120 / 1000 / 8 * 1 = 720 bytes.
   return bitRate * opusFrameDurationMs / 1000 / 8 * channel
}
