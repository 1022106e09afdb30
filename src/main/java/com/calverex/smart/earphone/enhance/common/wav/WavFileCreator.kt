/*
 * Creates WAV files, appends converted audio to them and patches their header sizes, mirroring
 * each step into a per-record debug copy when debug is on. create registers a converter and queues
 * the header, write converts a chunk and queues appends, update queues size patches, and finish
 * drops the debug copy and releases the converter. All file I/O is submitted to the inherited
 * executor.
 */
package com.calverex.smart.earphone.enhance.common.wav

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.base.BaseFileCreator
import com.calverex.smart.earphone.enhance.common.base.FormatConvert
import java.io.File

class WavFileCreator : BaseFileCreator(), IFileCreator {

    /**
     * Maps each output file's absolute path to its debug mirror; create fills it only in debug
     * mode, and finish clears the entry.
     */
    val debugFile = mutableMapOf<String, File>()



    companion object {

        @Volatile
        private var instance: IFileCreator? = null


        fun getInstance(): IFileCreator {
            // Double-checked locking; the volatile field makes the published instance visible to
            // other threads.
            return instance ?: synchronized(this) {
                instance ?: WavFileCreator().also { instance = it }
            }
        }
    }

    override fun create(
        name: String,
        recordId: String,
        property: FileProperty
    ): File {
        var name = name
        // For example, 'rec' becomes 'rec.wav', while 'rec.WAV' is kept because the check ignores
        // case.
        if (!name.endsWith(suffix = ".wav", ignoreCase = true)) {
            name += ".wav"
        }
        val file = File(earPhoneDir, name)
        if(debug){
            val dir = File(debugEarPhoneDir,recordId)
            if(!dir.exists()){
                dir.mkdirs()
            }
            val temp = File(dir, name)
            debugFile[file.absolutePath] = temp
            executor.submit(WavHeaderWriter(temp, property))
        }
        createConvert(file, property)
        executor.submit(WavHeaderWriter(file, property))
        return file
    }

    override fun write(
        file: File,
        data: ByteArray,
        format: InputFormat,
        property: FileProperty
    ) {
        val temp = debugFile[file.absolutePath]
        val convert: FormatConvert? = convert(file)
        // If no converter is registered for the file, an empty array is appended and the file
        // stays unchanged.
        val convertData = convert?.convert(FileType.WAV, format ,property, data) ?: byteArrayOf()
        if(temp != null){
            executor.submit(WavBodyWriter(temp, convertData))
        }
        executor.submit(WavBodyWriter(file, convertData))
    }

    override fun update(
        file: File,
        property: FileUpdateProperty
    ) {
        val temp = debugFile[file.absolutePath]
        if(temp != null){
            executor.submit(WavUpdateWriter(temp, property))
        }
        executor.submit(WavUpdateWriter(file, property))
    }

    override fun finish(file: File) {
        debugFile.remove(file.absolutePath)
        convert(file)?.onDestroy()
    }
}
