/*
 * Helpers for the translation feature: reading the current gid from a relation service looked up
 * through MicroContext, creating directories under the app's filesDir for earphone data and
 * per-record TTS cache files, and shrinking a comma-separated amplitude list to at most a given
 * count.
 */
package com.calverex.smart.ai.business.translation.utils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import java.io.File

fun getCurrentGid(): Long {
    val serviceInterface = AbsRelationService::class.java.name
    val service = MicroContext.findServiceByInterface<AbsRelationService>(serviceInterface)
    // Falls back to 0 when no relation service is found.
    return service?.currentGid ?: 0
}

fun mkEarphoneDir(): File? {
    val context = MicroContext.getApplication()
    val dir = File(context.filesDir, "earphone")
    return if (dir.exists()) {
        dir
    } else {
        // Returns null only when the directory is missing and cannot be created.
        if (dir.mkdirs()) dir else null
    }
}

fun ttsFileCacheDir(recordId: String): File {
    var parent = mkEarphoneDir()
    parent = File(parent, "tts")
    if (!parent.exists()) parent.mkdirs()
    val cacheDir = File(parent, recordId)
    if (!cacheDir.exists()) cacheDir.mkdirs()
    return cacheDir
}

fun processAmplitudes(amplitudes: String?, amplitudeMaxCount: Int): String? {
    if (amplitudes == null) {
        return null
    }

    var processedAmplitudes = amplitudes
    val amplitudeArray = amplitudes.split(",")
    // Lists at or below the maximum are returned unchanged.
    if (amplitudeArray.size > amplitudeMaxCount) {
        // Evenly sample amplitudeMaxCount values, spreading the remainder over the first slots
        val divide = amplitudeArray.size / amplitudeMaxCount
        val rem = amplitudeArray.size % amplitudeMaxCount

        val list = ArrayList<String>()
        var index = 0
        for (i in 0 until amplitudeMaxCount) {
            list.add(amplitudeArray[index])
            // Example: 10 values with a maximum of 4 give divide 2 and rem 2, so the steps are 3,
            // 3 and 2, picking indices 0, 3, 6 and 8.
            index += divide + if (i < rem) 1 else 0
        }
        processedAmplitudes = list.joinToString(",")
    }

    return processedAmplitudes
}
