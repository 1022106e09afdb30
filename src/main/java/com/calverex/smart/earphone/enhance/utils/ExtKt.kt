/*
 * Provides text dumps of file-transfer models for logging, a formatter for elapsed recording time
 * and the per-recording output folder, both of the last reading RecordExecutorManager state.
 */
@file:JvmName("ExtKt")

package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.ai.audio.task.fileOutputDir
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import java.io.File

fun FileStatusInfo.toJsonStr(): String {
    // Text in toString style rather than JSON; a null error or reqType prints as "null null".
    return "FileStatusInfo{" +
            "currentSize=" + currentSize +
            ", error=" + error?.code + " " + error?.message +
            ", fileId=" + fileId +
            ", filePath=" + filePath +
            ", fileSize=" + fileSize +
            ", fileType=" + fileType +
            ", progress=" + progress +
            ", reqType=" + reqType?.name + " " + reqType?.value +
            ", speed=" + speed +
            ", status=" + status?.name +
            "}"
}

fun FileInfoModel.toJsonStr(): String {
    return "FileInfoModel{" +
            "canDelete=" + canDelete +
            ", duration=" + duration +
            ", extend=" + extend +
            ", fileId=" + fileId +
            ", fileName=" + fileName +
            ", fileSize=" + fileSize +
            ", fileType=" + fileType +
            ", modifyTime=" + modifyTime +
            ", timeZone=" + timeZone +
            "}"
}

fun <T> HashMap<Any, Any>?.getExtraParam(key: String): T? {
    // Unchecked cast, so a mismatched T fails only where the caller uses the value; a null map or
    // missing key yields null.
    return this?.get(key) as T?
}

val formatRecordTimeStr: String
    get() {
    // Each frame counts as 20 ms, e.g. 4500 frames give 90000 ms, 90 s, shown as 01:30.
    val seconds = (RecordExecutorManager.frameCount.get() * 20) / 1000
    val hours = (seconds / 3600)
    val minutes = (seconds % 3600 / 60)
    val secs = (seconds % 60)
    // From one hour on the format switches to hours:minutes and drops seconds, so 3700 s shows as
    // 01:01.
    return if (hours > 0) {
        String.format("%02d:%02d", hours, minutes)
    } else {
        String.format("%02d:%02d", minutes, secs)
    }
}

fun recordFileDir(): File {
    return File(
        fileOutputDir(),
        RecordExecutorManager.recordId
    ).run {
        if (!exists()) {
            mkdirs()
        }
        this
    }
}
