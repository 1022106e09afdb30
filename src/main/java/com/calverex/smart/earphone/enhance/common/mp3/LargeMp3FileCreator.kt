/*
 * Builds an MP3 target path in the earphone directory and feeds PCM to a LargeMp3BodyWriter. The
 * first write after start or finish creates a new writer, using the property from the last create.
 * flush should come before finish, which stops and closes the writer.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import com.calverex.smart.ai.audio.utils.mkEarphoneDir
import com.calverex.smart.earphone.enhance.common.api.FileProperty

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class LargeMp3FileCreator {

    private var bodyWriter: LargeMp3BodyWriter? = null

    private var property = FileProperty(channels = 2)

    var isRunning = AtomicBoolean(false)

    fun create(name: String, recordId: String, property: FileProperty): File {
        this.property = property
        // The extension check ignores case, so "a.MP3" is kept as it is.
        val fixedName = if (!name.endsWith(".mp3", true)) "${name}.mp3" else name
        return File(mkEarphoneDir(), fixedName)
    }

    fun write(file: File, data: ByteArray) {
        if (!isRunning.get()) {
            isRunning.set(true)
            bodyWriter = LargeMp3BodyWriter(file, property)
            bodyWriter?.append(data)
        } else {
            bodyWriter?.append(data)
        }
    }

    fun flush() {
        bodyWriter?.flushLeftover()
    }

    fun finish() {
        isRunning.set(false)
        bodyWriter?.stop()
    }

}
