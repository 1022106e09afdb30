/*
 * Downloads a record's encrypted audio to a temporary .bin file, decrypts it into an .mp3 in the
 * same directory, and reports each stage through AudioSyncListener. execute runs the steps in
 * order: check the URL and key, mark the record as dealing, download with progress, decrypt, then
 * mark success or failure. Every status change goes through updateDbAndNotify, which sends the
 * database change before it calls the listener. downloadListener must be set before execute runs.
 * execute never changes progress, priority or state.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.AudioSyncListener
import com.calverex.smart.ai.audio.sync.bean.AudioFileInfo
import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.audio.sync.encrypt.EncryptManager
import com.calverex.smart.ai.audio.sync.mkEarphoneDir
import com.calverex.smart.ai.audio.sync.task.AbsAudioTask
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import unnamed.FileDownloader
import java.io.File

/**
 * 音频下載任務
 *
 * @property recordId 錄音記錄id
 * @property recordFile 錄音記錄實體
 * @property fileInfo 文件下載所需的信息
 * @property encryptKey 解密密鑰
 * @property downloadListener 同步回調
 */
class AudioDownloadTask(
    recordFile: RecordFile,
    val fileInfo: AudioFileInfo?,
    val encryptKey: EncryptKey?,
    var downloadListener: AudioSyncListener? = null,
) : AbsAudioTask(recordFile) {
    // 當前任務進度，默認爲 0
    var progress = 0

    enum class State {
        // 等待下載
        WAITING,

        // 下載中
        DOWNLOADING,
    }

    /**
     * Falls back to an empty string when recordFile has no recordId.
     */
    val recordId
        get() = recordFile.recordId ?: ""

    // 任務優先級
    var priority: Int = 1

    // 當前任務的狀態，默認爲等待
    var state = State.WAITING

    val TAG = "AudioDownloadTask"
    override suspend fun execute() {

        // A missing listener throws IllegalArgumentException before any database update or file
        // work happens.
        val listener = requireNotNull(downloadListener) {
            "downloadListener must be set before execute()"
        }

        // A missing info object or an empty URL reports the error and returns without touching the
        // database or any files.
        if (fileInfo == null || fileInfo.fileUrl.isNullOrEmpty()) {
            listener.onError(
                AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DOWNLOAD_URL_ERROR.code,
                AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DOWNLOAD_URL_ERROR.msg
            )
            return
        }

        if (encryptKey == null) {
            listener.onError(
                AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DECRYPT_KEY_ERROR.code,
                AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DECRYPT_KEY_ERROR.msg
            )
            return
        }

        L.d(
            TAG,
            "step1---${recordFile.recordId}, ${encryptKey.encryAlgo}"
        )
        //标记为处理中并通知开始
        updateDbAndNotify(AttributeBitmap.CommonState.DEALING.value) {
            listener.onStart()
        }

        //下载前准备目录等工作
        val tempFilePath = "${mkEarphoneDir()}/decrypt_${fileInfo.fileName.removeSuffix(".mp3")}.bin"

        // The temp name drops a trailing ".mp3" from fileName, so "a.mp3" becomes "decrypt_a.bin".
        val tempfile = File(tempFilePath)

        // Any leftover temp file is removed because the download runs with supportResume set to
        // false and must start fresh.
        if (tempfile.exists()) {
            tempfile.delete()
        }
        //开始下载前准备
        var lastReportedPercent = -1
        val downloadResult = FileDownloader.downloadFile(
            url = fileInfo.fileUrl,
            destFile = tempfile,
            onProgress = { downloaded, total ->
                val percent =
                    if (total > 0) {
                        ((downloaded.toFloat() / total * 100).toInt()).coerceIn(0, 100)
                    } else
                        0

                if (percent != lastReportedPercent) {
                    // Percent is derived from bytes, so 512 of 2048 gives 25. An unknown or zero
                    // total reports 0. A callback fires only when the percent changes.
                    lastReportedPercent = percent
                    listener.onProgress(downloaded, total, percent)
                }
            },
            supportResume = false
        )

        // A failed download marks the record DEAL_FAILED and stops before decryption.
        if (!downloadResult) {
            L.e(TAG, "download file failed,recordId:${recordFile.recordId}")
            updateDbAndNotify(AttributeBitmap.CommonState.DEAL_FAILED.value) {
                listener.onError(AudioSyncErrorCode.DOWNLOAD_ERROR_UPLOADING_ERROR.code,AudioSyncErrorCode.DOWNLOAD_ERROR_UPLOADING_ERROR.msg)
            }
            return
        }

        //执行文件解密操作
        val decryptFilePath = File(tempfile.parentFile, fileInfo.fileName.replace(".bin", ".mp3")).absolutePath


        // The output name replaces ".bin" with ".mp3" in fileName, so "a.bin" becomes "a.mp3"
        // beside the temp file. An existing output file is removed first.
        val decryptFile = File(decryptFilePath)
        if (decryptFile.exists()) {
            decryptFile.delete()
        }
        val decryptResult = EncryptManager.decryptFile(tempfile.absolutePath, decryptFilePath, encryptKey)

        // A decryption failure is reported the same way as a download failure, with its own error
        // code.
        if (!decryptResult) {
            L.e(TAG, "decrypt file failed,recordId:${recordFile.recordId}")
            updateDbAndNotify(AttributeBitmap.CommonState.DEAL_FAILED.value) {
                listener.onError(AudioSyncErrorCode.DOWNLOAD_ERROR_DECRYPT_FILE_ERROR.code,AudioSyncErrorCode.DOWNLOAD_ERROR_DECRYPT_FILE_ERROR.msg)
            }
            return
        }

        //更新数据库中的文件路径，删除临时文件，通知结果
        recordFile.filePath = fileInfo.fileName.replace(".bin", ".mp3")
        // filePath is set just before this call, so the success notification carries the new name.
        // Only the bare file name is stored, not the full path.
        updateDbAndNotify(AttributeBitmap.CommonState.DEAL_SUCCEED.value) {
            listener.onSuccess()
        }
        // The temp file is removed only on the success path, after the listener has been told.
        if (tempfile.exists()) {
            tempfile.delete()
        }
    }

    /**
     * Sends the recordId (empty if null), the status and the current filePath, with the other
     * arguments null, and only then runs notifyBlock.
     */
    private suspend fun updateDbAndNotify(status: Int,notifyBlock: () -> Unit) {
        RecordFileMonitor.notifyDbChanged(
            recordFile.recordId ?: "",
            null,
            status,
            null,
            recordFile.filePath,
        )
        notifyBlock()
    }
}
