/*
 * Gives a lazily resolved wear file handler, the app's external audio output directory, and a
 * suspending splitter that passes a byte array to an action in fixed-size copies.
 */
@file:JvmName("ExtensionsKt")

package com.calverex.smart.ai.audio.task

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.earphone.enhance.common.api.IWearFile

import java.io.File

/**
 * Looked up on first access only, then reused.
 */
val fileHandle: IWearFile by lazy {
    (MicroContext.findServiceByInterface<AbsWearCommonService>(
        AbsWearCommonService::class.java.name
    )).fileHandler()
}

fun fileOutputDir(): File {
    return File(MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles"), "")
}


/**
 * Chunks are fresh copies processed in order, and the last may be shorter: 10 bytes with chunkSize
 * 4 give 4, 4, 2.
 */
suspend fun ByteArray.forEachChunk(chunkSize: Int, action: suspend (ByteArray) -> Unit) {
    val size = this.size
    for (i in 0 until size step chunkSize) {
        val end = (i + chunkSize).coerceAtMost(size)
        val chunk = this.copyOfRange(i, end)
        action(chunk)
    }
}
