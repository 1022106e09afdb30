/*
 * Tracks a batch download of the record IDs in expectedIds, turning per-file byte callbacks into
 * coarse overall progress notifications and completing downloadDone once every expected ID is
 * accounted for. All state lives in refs and collections passed in by the caller, who can read the
 * failed and downloaded sets after awaiting downloadDone. onDownloadTaskSizeMapReady must fill
 * totalExpected before any progress is reported, because downloading reports nothing while it is
 * zero. Callbacks for IDs outside expectedIds are ignored.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.db.entity.RecordFile
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

internal class RecordMergeManagerStep5DownloadListener(
    private val totalExpected: Ref.LongRef,
    private val expectedIds: Set<String>,
    private val progressPerId: MutableMap<String, Long>,
    private val lastNotifiedProgress: Ref.IntRef,
    private val failedIds: MutableSet<String>,
    private val downloadedIds: MutableSet<String>,
    private val downloadDone: CompletableDeferred<Unit>
) : DownloadListener {

    override fun onDownloadTaskSizeMapReady(taskSizeMap: MutableMap<String, Long>) {
        // Only expected IDs with positive sizes count, so {a:100, b:-1, c:50} with expected {a, b}
        // gives 100.
        totalExpected.element =
            taskSizeMap.filterKeys { it in expectedIds }.values.filter { it > 0 }.sum()
    }

    override fun downloading(
        recordFile: RecordFile,
        downloadedBytes: Long,
        totalBytes: Long,
        progressPercent: Int
    ) {
        val id = recordFile.recordId ?: return
        if (id !in expectedIds) return
        // Stores each file's latest byte count rather than adding to it, so totalSoFar is the sum
        // of every file's current position.
        progressPerId[id] = downloadedBytes
        val totalSoFar = progressPerId.values.sum()
        if (totalSoFar == 0L || totalExpected.element == 0L) return
        // Overall progress in steps of 10, capped at 90
        val overallPercent = ((totalSoFar * 100 / totalExpected.element).toInt())
        // Example: 450 of 1000 bytes gives 45, which rounds down to 40, while 1000 of 1000 coerces
        // to 99 and rounds to 90.
        val rounded = (overallPercent.coerceIn(0, 99) / 10) * 10
        val capped = minOf(rounded, 90)
        // Only a rise triggers a notification, so repeated or lower values stay silent.
        if (capped > lastNotifiedProgress.element) {
            lastNotifiedProgress.element = capped
            RecordMergeManager.updateMergeStateAndNotify(
                1,
                10,
                progress = capped,
                uuid = expectedIds.firstOrNull()
            )
        }
    }

    override fun downloadError(recordFile: RecordFile, errorCode: String, errorMsg: String) {
        if (recordFile.recordId!! !in expectedIds) return
        failedIds.add(recordFile.recordId!!)
        // Both sets drop duplicate IDs, so a repeated callback for the same file is not counted
        // twice toward completion.
        if (downloadedIds.size + failedIds.size == expectedIds.size) {
            downloadDone.complete(Unit)
        }
    }

    override fun downloadErrorBatch(recordFiles: MutableList<RecordFile>, errorCode: Int, errorMsg: String) {
        recordFiles.mapNotNull { it.recordId }.filter { it in expectedIds }.forEach {
            failedIds.add(it)
        }
        if (downloadedIds.size + failedIds.size == expectedIds.size) {
            downloadDone.complete(Unit)
        }
    }

    override fun downloadSuccess(recordFile: RecordFile) {
        if (recordFile.recordId!! !in expectedIds) return
        downloadedIds.add(recordFile.recordId!!)
        if (downloadedIds.size + failedIds.size == expectedIds.size) {
            downloadDone.complete(Unit)
        }
    }

    override fun onFinish(succeedRecords: MutableList<RecordFile>, failedRecords: MutableList<RecordFile>) {
        failedRecords.mapNotNull { it.recordId }.filter { it in expectedIds }.forEach {
            failedIds.add(it)
        }
        // Completes even if some IDs never reported, and a second complete on an already finished
        // deferred has no effect.
        downloadDone.complete(Unit)
    }

    override fun onPause() {}

    override fun onStart() {}
}
