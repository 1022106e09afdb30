/*
 * Creates raw PCM files only in debug mode and appends converted audio to them through the shared
 * executor. create picks a folder under the debug directory and registers a converter for the
 * file. write converts each chunk and queues an append. update does nothing because no header or
 * end data is written, and finish releases the converter.
 */
package com.calverex.smart.earphone.enhance.common.pcm

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.base.BaseFileCreator
import java.io.File

/**
 * PCM file implements.
 */
class PcmFileCreator : BaseFileCreator(), IFileCreator {

    companion object {

        @Volatile
        private var instance: IFileCreator? = null

        fun getInstance(): IFileCreator {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PcmFileCreator()
                    }
                }
            }
            return instance!!
        }
    }

    override fun create(name: String, recordId: String, property: FileProperty): File? {
        // Outside debug mode no file or converter is made, and callers get null.
        if (!debug) {
            return null
        }

        val finalName = when {
            name.endsWith(suffix = ".pcm", ignoreCase = true) -> name
            else -> "$name.pcm"
        }
        // The folder is chosen from the original name, case-sensitive: "vad1" goes to
        // recordId/vad/vad1.pcm, "tts1" to recordId/tts/tts1.pcm, and anything else goes straight
        // into recordId.
        val file = when {
            name.startsWith("vad", false) -> {
                val dir = File(debugEarPhoneDir, "$recordId/vad")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                File(dir, finalName)
            }

            name.startsWith("tts", false) -> {
                val dir = File(debugEarPhoneDir, "$recordId/tts")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                File(dir, finalName)
            }

            else -> {
                val dir = File(debugEarPhoneDir, recordId)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                File(dir, finalName)
            }
        }

        // The converter is created for this file so write and finish can look it up later.
        createConvert(file, property)
        return file
    }

    override fun write(file: File, data: ByteArray, format: InputFormat, property: FileProperty) {
        // If the file has no converter, an empty array is appended, which adds nothing.
        val pcm = convert(file)?.convert(FileType.PCM, format, property, data) ?: ByteArray(0)
        executor.submit(PcmBodyWriter(file, pcm))
    }

    override fun update(file: File, property: FileUpdateProperty) = Unit

    override fun finish(file: File) {
        convert(file)?.onDestroy()
    }


}
