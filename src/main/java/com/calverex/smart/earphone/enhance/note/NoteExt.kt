/*
 * Helpers and shared settings for earphone notes. The functions create the note folder under the
 * app's files directory, build amplitude file paths, look up cached devices and format timestamps
 * in seconds; the rest are tag, prefix, delay and timeout constants plus a mutable auto-delete
 * flag.
 */
package com.calverex.smart.earphone.enhance.note

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun mkEarphoneNoteDir(): File {
    val dir = File(MicroContext.getApplication().filesDir, "earphone/note")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

fun getAmplitudeFilePath(amplitudeFilePrefix: String, recordId: String): String {
    // If mkEarphoneDir gives null, an empty string comes back instead of a path; with a directory,
    // prefix "amp" and recordId "42" give "<dir>/amp_42".
    val earphoneDir = mkEarphoneDir() ?: return ""
    return earphoneDir.absolutePath + "/" + amplitudeFilePrefix + "_" + recordId
}

fun getDeviceBean(devId: String?): DeviceBean? {
    return PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager?.getDev(devId)
}

// timestamp is in seconds
fun makeFileName(timestamp: Long): String? {
    try {
        // Date needs milliseconds, so a timestamp of 5 s becomes 5000 ms.
        val date = Date(timestamp * 1000)
        // Any exception during formatting falls through to the null result below.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    } catch (e: Exception) {
    }
    return null
}

const val NOTE_TAG = "earphone_enhance_AIFileDownloadServiceImpl_"

const val NOTE_FILE_PREFIX = "note_"

const val NOTE_OPERATION_DELAY_MS = 300L

const val NOTE_AP_OPERATION_DELAY_MS = 3000L

/**
 * 10 * 1000 = 10000 ms.
 */
const val NOTE_SPEED_ZERO_TIMEOUT_MS = 10 * 1000L

var autoDeleteNoteFile = true
