/*
 * Progress and completion share one method, so done arrives together with the byte counts.
 */
package com.calverex.smart.earphone.enhance.manager.task.upload

/**
 * Upload progress of one file: bytes sent, file length, percent 0..100, and whether it is done.
 */
interface UploadProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long, percent: Int, done: Boolean)
}
