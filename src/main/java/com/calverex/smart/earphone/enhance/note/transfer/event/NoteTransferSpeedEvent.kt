/*
 * Collects per-file transfer speed samples and, when a file ends, reports the rounded average
 * speed and a channel tag through the earphone event service. On failure it also reports the error
 * code and message. Each file must see Begin first, because Begin creates its sample queue.
 * Working samples for a file that has no queue are dropped, and Success or Failure removes the
 * queue.
 */
package com.calverex.smart.earphone.enhance.note.transfer.event

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.Status
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.roundToInt

class NoteTransferSpeedEvent {
    private val fileSpeedSamples = ConcurrentHashMap<String, ConcurrentLinkedQueue<Int>>()

    fun recordProgress(devId: String, channel: Int, statusUpdate: FileStatusInfo) {
        val fileId = statusUpdate.fileId ?: ""
        // Integer division to KB: 1536 gives 1, and anything under 1024 gives 0 and is not
        // sampled.
        val speedKb = statusUpdate.speed / 1024
        when (statusUpdate.status) {
            Status.Begin -> {
                // A repeated Begin replaces the queue, which discards any samples already gathered
                // for that file id.
                fileSpeedSamples[fileId] = ConcurrentLinkedQueue()
                if (speedKb > 0) {
                    fileSpeedSamples[fileId]?.add(speedKb)
                }
            }

            Status.Working -> {
                if (speedKb > 0) {
                    fileSpeedSamples[fileId]?.add(speedKb)
                }
            }

            Status.Success, Status.Failure -> {
                // If Begin never created a queue, this returns early, so neither the speed nor the
                // failure details are reported.
                val speedSamples = fileSpeedSamples.remove(fileId) ?: return
                val speedList = speedSamples.toList()
                if (speedList.isNotEmpty()) {
                    // Samples 3 and 4 average 3.5, which rounds to 4.
                    val average = (speedList.sum().toDouble() / speedList.size).roundToInt()
                    // Any channel other than 1, including 0, is tagged ap.
                    val channelTag = if (channel == 1) "ble" else "ap"
                    (serviceOf(AbsEarphoneEventService::class) as AbsEarphoneEventService?)?.noteEventManager?.onNoteTransSpeedInfo(
                        fileId,
                        average.toString(),
                        channelTag,
                        statusUpdate.fileSize
                    )
                }
                if (statusUpdate.status == Status.Failure) {
                    statusUpdate.error?.let { error ->
                        (serviceOf(AbsEarphoneEventService::class) as AbsEarphoneEventService?)?.noteEventManager?.onNoteTransFailureInfo(
                            error.code.toString(),
                            error.message ?: ""
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}
