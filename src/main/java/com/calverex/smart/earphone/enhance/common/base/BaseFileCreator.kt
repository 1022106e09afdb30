/*
 * Keeps one FormatConvert per output file in writeMap and finds the app folders where earphone
 * audio is stored. Callers create a converter for a file from a FileProperty, fetch it with
 * convert while writing, and call destroyConvert when done so its native codec handles are
 * released and the map entry is dropped.
 */
package com.calverex.smart.earphone.enhance.common.base

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.stencil.app.GlobalConfig
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * @desc :文件创建的基类
 */
open class BaseFileCreator {

    var writeMap: MutableMap<File, FormatConvert> = mutableMapOf()

    var earPhoneDir: File? = mkEarphoneDir()

    var debugEarPhoneDir: File? = mkDebugEarphoneDir()

    var debug: Boolean = GlobalConfig.DEBUG

    val executor: ExecutorService = Executors.newSingleThreadExecutor()


    fun createConvert(file: File, property: FileProperty) {
        writeMap[file] = FormatConvert()
        initConvert(file, property)
    }

    fun initConvert(file: File, property: FileProperty) {
        writeMap[file]?.init(property)
    }

    fun convert(file: File) = writeMap[file]

    fun destroyConvert(file: File) {
        writeMap[file]?.onDestroy()
        writeMap.remove(file)
    }

    private fun mkDebugEarphoneDir(): File {
        return File(
            MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles"),
            ""
        )
    }

    fun mkEarphoneDir(): File? {
        val f = File(MicroContext.getApplication().filesDir, "earphone")

        // Gives null only when the folder is missing and mkdirs fails; an existing folder is
        // returned as it is.
        return if (!f.exists() && !f.mkdirs()) {
            null
        } else f
    }
}
