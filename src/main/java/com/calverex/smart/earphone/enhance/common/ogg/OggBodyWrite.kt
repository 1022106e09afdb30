package com.calverex.smart.earphone.enhance.common.ogg

import java.io.File
import java.io.FileOutputStream

/**
 * Appends the converted body data to the Ogg file.
 */
class OggBodyWrite(
    val file: File,
    val data: ByteArray
) : Runnable {

    override fun run() {
        // Opens in append mode so the body lands after the header already in the file.
        FileOutputStream(file, true).use {
            it.write(data)
        }
    }
}
