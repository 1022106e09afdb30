package com.calverex.smart.ai.audio.record.foreground.service

import android.content.Intent
import androidx.core.content.ContextCompat
import com.calverex.smart.ai.audio.record.foreground.service.notification.NoteFileTransferForegroundService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService

/**
 * Forwards the note file transfer's start, progress and stop to NoteFileTransferForegroundService
 * through intents on the application context.
 */
class NoteFileTransferBackgroundService : AbsNoteFileTransferBackgroundService() {
    override fun start() {
        send(null)
    }

    override fun stop() {
        send(NoteFileTransferForegroundService.ACTION_STOP)
    }

    override fun updateProgress(
        percentage: Double,
        speed: Double,
        currentFileName: String,
        currentFileIndex: Int,
        totalFileCount: Int
    ) {
        send(NoteFileTransferForegroundService.ACTION_UPDATE) {
            putExtra(NoteFileTransferForegroundService.EXTRA_PROGRESS, percentage)
            putExtra(NoteFileTransferForegroundService.EXTRA_SPEED, speed)
            putExtra(NoteFileTransferForegroundService.EXTRA_CURRENT_FILE, currentFileName)
            putExtra(NoteFileTransferForegroundService.EXTRA_DOWNLOADED_COUNT, currentFileIndex)
            putExtra(NoteFileTransferForegroundService.EXTRA_TOTAL_COUNT, totalFileCount)
        }
    }

    private fun send(action: String?, extras: Intent.() -> Unit = {}) {
        runCatching {
            val intent = Intent(MicroContext.getApplication(), NoteFileTransferForegroundService::class.java)
            intent.action = action
            intent.extras()
            ContextCompat.startForegroundService(MicroContext.getApplication(), intent)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
