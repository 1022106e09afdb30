/*
 * A process-wide singleton that maps a name to an MP3 file in the earphone directory and streams
 * PCM into it through one Mp3BodyWriter task on the base class's executor. create registers a
 * conversion for the target and, in debug mode, records a debug path under the record id. The
 * first write after finish starts a new writer task; later writes only queue data. finish stops
 * the writer, waits for the file to close, then destroys the conversion.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.base.BaseFileCreator

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class Mp3FileCreator : BaseFileCreator(), IFileCreator {

    companion object {

        @Volatile
        private var instance: IFileCreator? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance.
         */
        fun getInstance(): IFileCreator = instance ?: synchronized(this) {
            instance ?: Mp3FileCreator().also { instance = it }
        }

    }

    val debugFile: MutableMap<String, File> = mutableMapOf()
    var bodyWriter: Mp3BodyWriter? = null
    var debugBodyWriter: Mp3BodyWriter? = null

    var isRunning: AtomicBoolean = AtomicBoolean(false)

    override fun create(name: String, recordId: String, property: FileProperty): File {
        val fixedName = if (!name.endsWith(".mp3", true)) "${name}.mp3" else name
        val target = File(earPhoneDir, fixedName)
        if (debug) {
            val debugDir = File(debugEarPhoneDir, recordId)
            if (!debugDir.exists()) {
                debugDir.mkdirs()
            }
            val debugTarget = File(debugDir, fixedName)
            debugFile[target.absolutePath] = debugTarget
        }
        createConvert(target, property)
        return target
    }

    override fun update(file: File, property: FileUpdateProperty) {
    }

    override fun write(file: File, data: ByteArray, format: InputFormat, property: FileProperty) {
        val debugFile = debugFile[file.absolutePath]
        if (!isRunning.get()) {
            isRunning.set(true)
            // The first chunk is queued before the task is submitted, so run finds data on its
            // first poll.
            bodyWriter = Mp3BodyWriter(file)
            bodyWriter?.append(data)
            executor.submit(bodyWriter)
        } else {
            bodyWriter?.append(data)
        }
    }

    override fun finish(file: File) {
        isRunning.set(false)
        debugFile.remove(file.absolutePath)
        bodyWriter?.stop()
        // The single writer thread runs tasks in order, so this returns once the writer has
        // written the file's tail and closed it.
        executor.submit {}.get()
        // The conversion registered by create is looked up and destroyed only after the writer has
        // closed the file.
        val convert = convert(file)
        convert?.onDestroy()
    }

}
