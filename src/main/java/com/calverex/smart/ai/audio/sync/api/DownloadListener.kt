/*
 * Callbacks for a batch download of RecordFile entries: run-level start, pause and finish with
 * succeeded and failed lists, plus per-file progress, success and error events.
 */
package com.calverex.smart.ai.audio.sync.api

import com.calverex.smart.ai.db.entity.RecordFile

interface DownloadListener {
    fun onStart()

    fun onPause()

    fun onFinish(
        succeedRecords: MutableList<RecordFile>,
        failedRecords: MutableList<RecordFile>
    )

    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun onDownloadTaskSizeMapReady(taskSizeMap: MutableMap<String, Long>) {

    }

    fun downloading(
        recordFile: RecordFile,
        downloadedBytes: Long,
        totalBytes: Long,
        progressPercent: Int
    )

    fun downloadError(
        recordFile: RecordFile,
        errorCode: String,
        errorMsg: String
    )

    fun downloadErrorBatch(
        recordFiles: MutableList<RecordFile>,
        errorCode: Int,
        errorMsg: String
    )

    fun downloadSuccess(recordFile: RecordFile)
}
