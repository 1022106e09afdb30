/*
 * Callbacks for an audio sync run: start, byte progress with a percent, then either success or an
 * error code and message.
 */
package com.calverex.smart.ai.audio.sync.api

interface AudioSyncListener {

    /**
     * Begin
     */
    fun onStart()

    /**
     * Success sync
     */
    fun onSuccess()

    /**
     * Fail sync
     */
    fun onError(errorCode: Int, errorMsg: String)

    /**
     * Progress
     */
    fun onProgress(downloadedBytes: Long, totalBytes: Long, progressPercent: Int)
}
