/*
 * Appends a chunk of PCM bytes to a file, after any existing content.
 */
package com.calverex.smart.earphone.enhance.common.pcm

import java.io.File
import java.io.FileOutputStream

/**
 * will write PCM to file.
 */
class PcmBodyWriter(
    val file: File,
    val data: ByteArray
) : Runnable {

    override fun run() {
        FileOutputStream(file, true).use {
            it.write(data)
        }
    }
}
