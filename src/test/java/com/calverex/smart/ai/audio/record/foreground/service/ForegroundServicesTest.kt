/*
 * Drives the two foreground services through their background-service facades, looked up with
 * serviceOf. Each facade call issues a startService intent that Robolectric records. The test
 * replays those intents in order into one service controller with rising start ids, then reads the
 * notification posted under the service's NOTIFICATION_ID. Stopping is expected as a stopService
 * call for the recording service, and as one more start command after which the transfer service
 * stops itself.
 */
package com.calverex.smart.ai.audio.record.foreground.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.calverex.smart.ai.audio.record.foreground.service.notification.AiRecordingForegroundService
import com.calverex.smart.ai.audio.record.foreground.service.notification.NoteFileTransferForegroundService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The two foreground services, reached through the micro-services the start registers: the
 * recording notification follows start / time / pause, the note transfer notification shows the
 * progress, the file count and a Stop action.
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundServicesTest {

    private val app get() = MicroContext.getApplication()
    /**
     * Robolectric's notification manager keeps what the services posted; it is read through
     * shadowOf.
     */
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun recordingNotificationFollowsTheRecording() {
        val background = serviceOf(AbsAudioRecordBackgroundService::class)!!
        // Without the microphone permission nothing is started.
        background.start()
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        background.start()
        // The intent from start creates the service; create runs before the first startCommand, as
        // on a device.
        val controller = Robolectric.buildService(AiRecordingForegroundService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        background.update("rec-1", "dev-1", "00:01:05")
        // Each facade call queues a new intent, and nextStartedService takes them in the order
        // they were sent.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        background.pause()
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)

        val posted = shadowOf(notifications).getNotification(AiRecordingForegroundService.NOTIFICATION_ID)
        assertEquals("Recording in progress", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        // Pausing keeps both the notification and the foreground state.
        assertTrue(shadowOf(controller.get()).isForegroundStopped.not())

        background.stop()
        // The recording stop goes through stopService and is recorded as a stopped-service intent.
        assertEquals(AiRecordingForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun noteTransferNotificationShowsProgressAndStop() {
        val background = serviceOf(AbsNoteFileTransferBackgroundService::class)!!
        background.start()
        val controller = Robolectric.buildService(NoteFileTransferForegroundService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        background.updateProgress(42.9, 12.5, "a.mp3", 2, 5)
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)

        val posted = shadowOf(notifications).getNotification(NoteFileTransferForegroundService.NOTIFICATION_ID)
        // 42.9 percent shows as 42, cut rather than rounded, and 12.5 KB/s is shown with two
        // decimals.
        assertEquals("42% · 12.50 KB/s", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("2 of 5 files", posted.extras.getString(NotificationCompat.EXTRA_SUB_TEXT))
        assertEquals("Stop", posted.actions.single().title.toString())

        background.stop()
        // The transfer stop arrives as another start command, after which the service calls
        // stopSelf.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
