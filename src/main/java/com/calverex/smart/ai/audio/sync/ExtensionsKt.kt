package com.calverex.smart.ai.audio.sync

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * Returns the directory when it already exists or mkdirs succeeds, and null when it cannot be
 * created.
 */
internal fun mkEarphoneDir(): File? =
    File(MicroContext.getApplication().filesDir, "earphone").let {
        if (it.exists() || it.mkdirs()) {
            return it
        }
        return null
    }

/**
 * Reads the file in 1 MB chunks so large files are never held whole. Each digest byte becomes two
 * lowercase hex digits, giving 32 characters. A missing file throws from FileInputStream.
 */
fun File.md5(): String {
    val buffer = ByteArray(1024 * 1024) // 1MB
    val digest = MessageDigest.getInstance("MD5")

    FileInputStream(this).use {
        var len: Int
        while (it.read(buffer).also { len = it } != -1) {
            digest.update(buffer, 0, len)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

fun String.readTextFromFile(): String {
    return try {
        if (contains("file://")) {
            val file = File(removePrefix("file://"))
            file.readText()
        } else {
            this
        }
    } catch (e: Exception) {
        ""
    }
}

/**
 * 处理振幅数据
 */
fun String.processAmplitudes(amplitudeMaxCount: Int): String {
    // 字符串以逗号分离
    val waveArray = split(",").filter { it.length <= 4 }
    if (waveArray.size <= amplitudeMaxCount) {
        return this
    }
    // Splits the values into amplitudeMaxCount chunks, the first remainder chunks one longer, and
    // keeps each chunk's first value. For example, 10 values with a maximum of 4 give rate 2 and
    // remainder 2, chunk sizes 3, 3, 2, 2, and kept indices 0, 3, 6, 8.
    val rate = waveArray.size / amplitudeMaxCount
    val remainder = waveArray.size % amplitudeMaxCount
    val result = mutableListOf<String>()
    var index = 0
    for (i in 0 until amplitudeMaxCount) {
        val extra = if (i < remainder) 1 else 0
        val chunkSize = rate + extra
        result.add(waveArray[index])
        index += chunkSize
    }
    return result.joinToString(",")
}


/**
 * Returns 0 when the family service is not registered or reports no current home.
 */
internal fun getCurrentGid(): Long {
    val homeServiceApi = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    return homeServiceApi?.getCurrentHomeId() ?: 0L

}

/**
 * Id of the current home (group), read from the family service; 0 when there is none.
 */
internal val currentGid: Long @JvmName("currentGid")
    get() = getCurrentGid()
