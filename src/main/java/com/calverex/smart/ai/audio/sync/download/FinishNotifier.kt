/*
 * Gives a listener the final outcome as copies of the manager's success and failure lists, so
 * later changes to those lists leave what the listener got unchanged.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.DownloadListener

internal val finishNotifier: (DownloadListener) -> Unit = {
    it.onFinish(
        succeedRecords = ArrayList(AudioDownloadManager.successRecords),
        failedRecords = ArrayList(AudioDownloadManager.failedRecords)
    )
}
