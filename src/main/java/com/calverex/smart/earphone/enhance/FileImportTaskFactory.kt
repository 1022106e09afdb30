/*
 * Builds FFmpegFileImportTask instances for audio imports, either from an InjectedAudioFile record
 * or from a plain path. Both overloads pass the path and receiver straight to the task.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.audio.impl.file_task.FFmpegFileImportTask
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.api.IFileImportTask

object FileImportTaskFactory {
    @Volatile
    var useDebugInput: Boolean = false

    fun create(file: InjectedAudioFile, executorReceiver: IAudioFileImporterReceiver): IFileImportTask {
        return FFmpegFileImportTask(file.filePath, executorReceiver)
    }

    fun create(filePath: String, executorReceiver: IAudioFileImporterReceiver): IFileImportTask {
        return FFmpegFileImportTask(filePath, executorReceiver)
    }
}
