/*
 * Converts downloaded earphone note recordings into MP3 files and starts a cloud upload once a
 * batch is done. startSingle and startAll queue RecordFile items, mark each as converting in the
 * database, and run each conversion on a LimitedParallelExecutor. Each finished conversion adds
 * its fileId to recordFileIds. startAll uploads as soon as its own tasks finish. startSingle and
 * setTransferEnd instead ask a SyncCoordinator, passing a condition that needs the transfer-ended
 * flag and matching counts. Each upload runs under syncMutex and then clears the flag and both
 * lists.
 */
package com.calverex.smart.earphone.enhance.note.convert

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.note.getAmplitudeFilePath
import com.calverex.smart.earphone.enhance.note.mkEarphoneNoteDir
import com.calverex.smart.earphone.enhance.utils.FileTransfer
import com.calverex.smart.earphone.enhance.utils.LimitedParallelExecutor
import com.calverex.stencil.app.GlobalConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NoteFileConvertManager {
    private val TAG = "earphone_enhance_AIFileDownloadServiceImpl__NoteFileConvertManager"

    /**
     * Holds the fileIds of conversions that finished, whether they succeeded or failed;
     * requestSync compares its size with the queued count.
     */
    private val recordFileIds by lazy { CopyOnWriteArrayList<Long?>() }

    /**
     * Every item passed to startSingle or startAll; it is cleared only after an upload.
     */
    private var needReTransferNodeFiles = mutableListOf<RecordFile>()

    private val executor: LimitedParallelExecutor by lazy { LimitedParallelExecutor() }

    private val earphoneDir by lazy { File(MicroContext.getApplication().filesDir, "earphone") }

    private val noteDir by lazy { mkEarphoneNoteDir() }

    /**
     * Volatile because the sync condition reads it on executor threads while callers set it.
     */
    @Volatile private var transferEnd: Boolean = false

    fun setTransferEnd() {
        transferEnd = true
        requestSync()
    }

    /**
     * A transferEnd argument of false never clears a flag that is already set; it only skips
     * setting it.
     */
    fun startSingle(item: RecordFile, transferEnd: Boolean, itemResultBlock: (Boolean) -> Unit) {
        needReTransferNodeFiles.add(item)
        if (transferEnd){
            this.transferEnd = true
        }

        executor.launch {
            // Stores state 1 before converting; executeItem then writes 0 on success or 2 on
            // failure.
            updateConvertManager(item, 1)
            executeItem(item).let {
                itemResultBlock(it.await())
                requestSync()
            }
        }
    }

    fun startAll(input: List<RecordFile>) {
        if (input.isEmpty()) return
        this.needReTransferNodeFiles.addAll(input)
        // Items with a null or empty filePath are still queued above but get no task and no state
        // update.
        val transformTasks = input.filter {
            !it.filePath.isNullOrEmpty()
        }.map {
            updateConvertManager(it, 1)
            executeItem(it)
        }

        // This batch uploads once all its tasks finish, whatever the flag or the counts are.
        executor.launch {
            transformTasks.awaitAll()
            syncToCloud()
        }
    }

    private val syncMutex by lazy { Mutex() }

    private val syncCoordinator: SyncCoordinator by lazy {
        SyncCoordinator(syncMutex) { syncToCloudInternalUnlocked() }
    }

    // Sync only once the transfer has ended and every queued file has been converted.
    private fun requestSync() {
        syncCoordinator.requestSync(executor) {
            // For example, with 3 files queued, 3 converted and the flag set, this holds; with
            // only 2 converted, no sync runs.
            transferEnd && recordFileIds.size == needReTransferNodeFiles.size
        }
    }

    private suspend fun syncToCloud() {
        syncMutex.withLock {
            syncToCloudInternalUnlocked()
        }
    }

    // Caller must hold syncMutex.
    private suspend fun syncToCloudInternalUnlocked() {
        L.i(TAG, "syncToCloud, size:${recordFileIds.size}")
        RecordSyncManager.findAndUploadRecords()

        // Resets the state so the next batch starts counting from zero.
        transferEnd = false
        recordFileIds.clear()
        needReTransferNodeFiles.clear()
        syncCoordinator.reset()
    }


    private fun executeItem(item: RecordFile): Deferred<Boolean> =
        executor.execute {
            // An item missing any of these fields returns false without adding its fileId, so it
            // never counts toward recordFileIds.
            val deviceUniqueId = item.deviceUniqueId ?: return@execute false
            val recordId = item.recordId ?: return@execute false
            val filePath = item.filePath ?: return@execute false
            L.i(TAG, "start fileName: $deviceUniqueId")
            val inputFile = File(noteDir, deviceUniqueId)
            // The output file is recreated empty before the conversion writes to it.
            val outputFile = File(earphoneDir, filePath).run {
                if (exists()) {
                    delete()
                }

                createNewFile()
                this
            }

            // Falls back to the per-record amplitude file under "note" when the item has none.
            val path = item.amplitudes?: getAmplitudeFilePath("note", recordId)
            val result = FileTransfer(path)
                .transformMp3File(
                    item.deviceId.orEmpty(),
                    item.audioFormat ?: 1,
                    inputFile,
                    outputFile
                )
            // Keeps the source file only in debug builds; otherwise it is deleted after success or
            // failure.
            if (!GlobalConfig.DEBUG) {
                inputFile.delete()
            }
            if (result) {
                updateConvertManager(item, 0)
            } else {
                L.e(
                    "NoteFileTransferManager",
                    "${item.name} transfer mp3 failure, delete file"
                )
                updateConvertManager(item, 2)
            }
            // Added on both outcomes, after the state update, so requestSync sees this item as
            // done.
            recordFileIds.add(item.fileId)
            L.i(TAG, "start fileName: $deviceUniqueId end")
            result
        }

    private fun updateConvertManager(recordFile: RecordFile, noteOfflineConvertState: Int) {
        // The state bits are set on the caller's thread; the database write and the update notice
        // run later on the executor.
        val attributeBitmap = AttributeBitmap(recordFile.extAttribute)
        attributeBitmap.noteOfflineConvertState = noteOfflineConvertState
        recordFile.extAttribute = attributeBitmap.getValue()
        executor.launch {
            val context = MicroContext.getApplication()
            RecordDbManger.getInstance(context).updateRecordFile(recordFile)
            recordFile.fileId?.let {
                CloudSyncEventDispatcher.recordUpdateManager.notifyUpdateByFileId(it)
            }
        }
    }
}
