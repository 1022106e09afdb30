/*
 * Turns one task status update for an imported audio file into a log line and, for the two final
 * states, a completion call into FileImportProcessor. Importing only logs. Success and Failed each
 * call handleFileComplete once, with the success flag set to match. Any other status does nothing.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import android.util.Log
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.earphone.enhance.bean.TaskStatus
import com.calverex.smart.earphone.enhance.bean.TaskStatusInfo

private suspend fun handleImportStatus(info: TaskStatusInfo, file: InjectedAudioFile, recordId: String?) {
    // 根据任务状态处理状态变化
    when (info.status) {

        TaskStatus.Importing -> {
            // 导入中
            Log.d("FileImportProcessor", "File importing: key=${file.key}")
        }

        TaskStatus.Success -> {
            // 导入成功，读取额外信息
            Log.d("FileImportProcessor", "File import success: key=${file.key}, recordId=$recordId, duration=${info.duration}")
            // Success passes on the imported path, amplitude string, record id and duration from
            // info. The recordId parameter appears only in the log line above.
            FileImportProcessor.handleFileComplete(
                injectedAudioFile = file,
                isSuccess = true,
                importFilePath = info.fileName,
                amplitudeString = info.amplitudeString,
                recordId = info.recordId,
                duration = info.duration
            )
        }

        TaskStatus.Failed -> {
            // 导入失败，读取错误信息
            Log.w("FileImportProcessor", "File import failed: key=${file.key}, error=${info.error}, errorCode=${info.errorCode}")
            // A null error becomes "Unknown error", so a failed completion always carries a
            // message. No path, amplitude or duration is passed.
            FileImportProcessor.handleFileComplete(
                injectedAudioFile = file,
                isSuccess = false,
                error = info.error ?: "Unknown error",
                errorCode = info.errorCode
            )
        }

        else -> {}
    }
}
