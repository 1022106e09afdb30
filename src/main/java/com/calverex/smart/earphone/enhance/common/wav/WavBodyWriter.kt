/*
 * Runnable task that appends one chunk of bytes to a file.
 */
package com.calverex.smart.earphone.enhance.common.wav

import java.io.File
import java.io.FileOutputStream

class WavBodyWriter(val file: File, val data: ByteArray): Runnable {

    override fun run() {
        // Append mode keeps the header and earlier chunks in place.
        FileOutputStream(file, true).use {
            it.write(data)
        }
    }
}
