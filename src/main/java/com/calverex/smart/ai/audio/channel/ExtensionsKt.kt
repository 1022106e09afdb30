/*
 * Supplies a wearable file handler, looked up once through MicroContext, and converts 16-bit
 * little-endian PCM bytes into an array of shorts.
 */
package com.calverex.smart.ai.audio.channel

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.earphone.enhance.common.api.IWearFile

/**
 * The lazy delegate's default synchronized mode runs the service lookup only on first access and
 * then reuses the result.
 */
@get:JvmName("fileHandle")
val fileHandle: IWearFile by lazy {
    MicroContext.findServiceByInterface<AbsWearCommonService>(AbsWearCommonService::class.java.name)
        .fileHandler()
}

/**
 * The same handle for callers that ask for it as a function.
 */
fun getFileHandle(): IWearFile? = fileHandle

fun byteArrayToShortArray(byteArray: ByteArray): ShortArray {
    // An odd trailing byte is dropped; bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give -1
    // through toShort.
    val shortArray = ShortArray(byteArray.size / 2)
    for (i in shortArray.indices) {
        val low = byteArray[i * 2].toInt() and 0xFF // 低字节
        val high = byteArray[i * 2 + 1].toInt() and 0xFF // 高字节
        shortArray[i] = ((high shl 8) or low).toShort() // 合并为 16 位有符号整数
    }
    return shortArray
}
