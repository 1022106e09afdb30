/*
 * Processes one queued file while holding a permit from FileImportProcessor's shared semaphore.
 * Any exception is logged and swallowed.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import android.util.Log
import com.calverex.smart.ai.db.entity.InjectedAudioFile

private suspend fun processImportQueueItem(file: InjectedAudioFile) {
    FileImportProcessor.semaphore.acquire()
    try {
        FileImportProcessor.processSingleFile(file)
    } catch (e: Exception) {
        Log.e("FileImportProcessor", "Unexpected error processing file ${file.key}: ${e.message}", e)
    } finally {
        // The permit is released in finally, so a failed file still gives its permit back.
        FileImportProcessor.semaphore.release()
    }
}
