/*
 * Sends audio file operations to a per-format creator that is chosen again from the FileType on
 * every call. Nothing here remembers which creator produced a file. Callers must pass the File
 * from createFile back into writeFile, updateFile and finish together with the same type. For any
 * type other than WAV, OGG, PCM or MP3, createFile returns null and the other operations do
 * nothing.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import com.calverex.smart.earphone.enhance.common.api.IFileCreator
import com.calverex.smart.earphone.enhance.common.api.IWearFile
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.mp3.Mp3FileCreator
import com.calverex.smart.earphone.enhance.common.ogg.OggFileCreator
import com.calverex.smart.earphone.enhance.common.pcm.PcmFileCreator
import com.calverex.smart.earphone.enhance.common.wav.WavFileCreator

import java.io.File

class WearFileImpl private constructor() : IWearFile {

    companion object {
        @Volatile
        private var instance: WearFileImpl? = null

        /**
         * Double-checked locking on the volatile field builds only one instance, even under
         * concurrent first calls.
         */
        fun getInstance(): IWearFile = instance ?: synchronized(this) {
            instance ?: WearFileImpl().also { instance = it }
        }
    }

    /**
     * The else branch covers FileType values beyond these four; returning null lets every caller
     * below skip the work through a safe call instead of throwing.
     */
    private fun select(type: FileType): IFileCreator? = when (type) {
        FileType.WAV -> WavFileCreator.getInstance()
        FileType.OGG -> OggFileCreator.getInstance()
        FileType.PCM -> PcmFileCreator.getInstance()
        FileType.MP3 -> Mp3FileCreator.getInstance()
        else -> null
    }

    /**
     * Null when the type has no creator; otherwise the result comes straight from the creator's
     * create.
     */
    override fun createFile(
        type: FileType,
        property: FileProperty,
        name: String,
        recordId: String
    ): File? = select(type)?.create(name, recordId, property)

    override fun writeFile(
        type: FileType,
        file: File,
        data: ByteArray,
        format: InputFormat,
        property: FileProperty
    ) {
        select(type)?.write(file, data, format, property)
    }

    override fun updateFile(type: FileType, file: File, property: FileUpdateProperty) {
        select(type)?.update(file, property)
    }

    override fun finish(type: FileType, file: File) {
        select(type)?.finish(file)
    }
}
