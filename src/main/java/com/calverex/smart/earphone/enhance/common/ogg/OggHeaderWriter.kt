/*
 * Writes an Ogg header as the first bytes of a file.
 */
package com.calverex.smart.earphone.enhance.common.ogg

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import java.io.File
import java.io.FileOutputStream

/**
 * writes OGGFile header to Ogg file.
 */
class OggHeaderWriter(
    val file: File,
    val header: ByteArray,
    val property: FileProperty
) : Runnable {

    /**
     * There is no append flag, so opening truncates and earlier content is replaced.
     */
    override fun run() {
        FileOutputStream(file).use {
            it.write(header)
        }
    }
}
