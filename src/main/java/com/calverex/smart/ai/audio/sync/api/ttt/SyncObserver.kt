/*
 * Bundles a download listener and an upload listener into one value object.
 */
package com.calverex.smart.ai.audio.sync.api.ttt

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener

data class SyncObserver(
    val downloadListener: DownloadListener,
    val syncListener: UploadListener,
)
