/*
 * Creates Ogg files for a record and fills them through tasks on the shared executor: create
 * queues the header, write appends converted body bytes, update appends the end data, and finish
 * clears state and releases the converter. When debug is on, every header, body and end task for
 * the main file is repeated on a copy under the debug directory.
 */
package com.calverex.smart.earphone.enhance.common.ogg

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.base.BaseFileCreator
import java.io.File

/**
 * For OGG file create operation.
 */
class OggFileCreator : BaseFileCreator(), IFileCreator {

    /**
     * Maps a main file's absolute path to its debug copy; it is filled only by create in debug
     * mode and cleared by finish, so write and update mirror data only between those calls.
     */
    val debugFile: MutableMap<String, File> = linkedMapOf()

    companion object {

        // Double-checked locking: @Volatile lets threads that skip the lock see the instance set
        // inside it, so only one creator is built.
        @Volatile
        private var instance: IFileCreator? = null

        fun getInstance(): IFileCreator {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = OggFileCreator()
                    }
                }
            }
            return instance!!
        }
    }

    override fun create(name: String, recordId: String, property: FileProperty): File? {
        // A name already ending in .ogg in any case is kept, so "a.OGG" stays "a.OGG" while "a"
        // becomes "a.ogg".
        val finalName = when {
            name.endsWith(suffix = ".ogg", ignoreCase = true) -> name
            else -> "$name.ogg"
        }
        // This check is case-sensitive. Names starting with tts go only to the debug directory's
        // recordId/tts folder, whatever the debug flag, and get no debugFile entry.
        if (finalName.startsWith("tts", false)) {
            val dir = File(debugEarPhoneDir, "$recordId/tts")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, finalName)
            createConvert(file, property)
            // The header comes from the converter created just above. If there is no converter, an
            // empty header is written, which still creates or empties the file.
            val header = convert(file)?.oggHeadData() ?: ByteArray(0)
            executor.submit(OggHeaderWriter(file, header, property))
            return file
        }

        val file = File(earPhoneDir, finalName)
        createConvert(file, property)
        val header = convert(file)?.oggHeadData() ?: ByteArray(0)

        // if open debug model, writes the OGG file to separate directory
        if (debug) {
            val dir = File(debugEarPhoneDir, recordId)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val dFile = File(dir, finalName)
            debugFile[file.absolutePath] = dFile
            executor.submit(OggHeaderWriter(dFile, header, property))
        }

        // This is queued before any body task. OggHeaderWriter opens without append and truncates,
        // so body bytes written before it ran would be lost.
        executor.submit(OggHeaderWriter(file, header, property))

        return file
    }

    override fun write(
        file: File,
        data: ByteArray,
        format: InputFormat,
        property: FileProperty
    ) {
        val dFile = debugFile[file.absolutePath]
        // The chunk is converted once, and the same bytes go to both the debug copy and the main
        // file.
        val pcm = convert(file)?.convert(FileType.OGG, format, property, data) ?: ByteArray(0)
        if (dFile != null) {
            executor.submit(OggBodyWrite(dFile, pcm))
        }
        executor.submit(OggBodyWrite(file, pcm))
    }

    override fun update(file: File, property: FileUpdateProperty) {
        val dFile = debugFile[file.absolutePath]
        val header = convert(file)?.oggEndData() ?: ByteArray(0)
        if (dFile != null) {
            executor.submit(OggUpdateWriter(dFile, header))
        }
        executor.submit(OggUpdateWriter(file, header))
    }

    override fun finish(file: File) {
        // The debug mapping is dropped first, so a later file with the same path is not mirrored
        // unless create adds it again.
        debugFile.remove(file.absolutePath)
        convert(file)?.onDestroy()
    }


}
