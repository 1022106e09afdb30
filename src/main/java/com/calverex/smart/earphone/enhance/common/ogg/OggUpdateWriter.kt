/*
 * Appends end bytes to an Ogg file in append mode, so earlier header and body bytes stay.
 */
package com.calverex.smart.earphone.enhance.common.ogg

import java.io.File
import java.io.FileOutputStream

/**
 * Update OggPage to the end content.
 */
class OggUpdateWriter(
    val ogg: File,
    val endPage: ByteArray,
) : Runnable {

    override fun run() {
        FileOutputStream(ogg, true).use {
            it.write(endPage)
        }
    }
}
