/*
 * Each copyMp3RawTo call appends one file to a stream that the caller owns and must close; call it
 * once per input, in order.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import java.io.File
import java.io.OutputStream

/**
 * Joins mp3 files the way `copy /b a.mp3+b.mp3 out.mp3` does: the raw bytes, one after another.
 */
object Mp3MergeHelper {

    fun copyMp3RawTo(inputPath: String, out: OutputStream) {
        File(inputPath).inputStream().use { it.copyTo(out) }
    }
}
