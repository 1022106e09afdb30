/*
 * Callbacks for a batch upload of RecordFile entries: run start, pause and finish, per-file
 * progress, success and error, plus a run-level error.
 */
package com.calverex.smart.ai.audio.sync.api

import com.calverex.smart.ai.db.entity.RecordFile

interface UploadListener {
    fun onStart()

    fun onPause()

    fun onFinish(
        succeedRecords: MutableList<RecordFile>, failedRecords: MutableList<RecordFile>
    )

    fun uploading(recordFile: RecordFile, progress: Int)

    fun uploadSuccess(recordFile: RecordFile)

    fun uploadError(
        recordFile: RecordFile,
        errorCode: String,
        errorMsg: String
    )

    fun onError(errorCode: Int?, errorMsg: String)
}
