/*
 * Reloads a record from the monitor on the manager's scope, then calls the block once for each
 * registered listener with the reloaded record.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.db.entity.RecordFile
import kotlinx.coroutines.launch

internal fun AudioDownloadManager.modifyFileAndNotify(recordFile: RecordFile, block: (DownloadListener, RecordFile) -> Unit) {
    scope.launch {
        // Falls back to the record that was passed in when the lookup finds nothing; a null
        // recordId is looked up as an empty string.
        val newFile = RecordFileMonitor.getRecordFileByRecordId(recordFile.recordId ?: "") ?: recordFile
        downloadListeners.forEach { l -> block(l, newFile) }
    }
}
