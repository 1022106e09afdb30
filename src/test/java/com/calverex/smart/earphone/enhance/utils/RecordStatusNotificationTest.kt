/*
 * Pauses and resumes a phone recording through the audio focus listener the recording registered.
 * It then sends the pause notification's tap through the trampoline to a listener on PushManager.
 * The mini-app page is opened first through UrlRouter and built from the started intent, because
 * the tap is handed on as a push to the running mini-app. The push listener is attached only
 * around the trampoline's create, so it catches only the push from this tap.
 */
package com.calverex.smart.earphone.enhance.utils

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.ttt.PushRouteInfo
import com.calverex.smart.earphone.enhance.api.listener.IPushRouteInfoListener
import com.calverex.smart.earphone.enhance.api.enums.RecordBusinessType
import com.calverex.smart.earphone.enhance.push.PushManager
import com.calverex.smart.earphone.enhance.receiver.NotificationDataReceiverActivity
import com.calverex.smart.earphone.enhance.waitUntil
import com.calverex.smart.earphone.enhance.writeToneWav
import com.calverex.smart.earphone.enhance.startPhoneRecording
import com.calverex.smart.earphone.enhance.stopPhoneRecording
import com.zenlanex.smart.gzlminiapp.open.MiniAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * An interruption (another app takes the audio focus for a while) pauses the recording and posts
 * the pause notification; its tap goes through NotificationDataReceiverActivity to the running
 * mini-app as a push. Getting the focus back resumes and posts the resume notification.
 */
@RunWith(RobolectricTestRunner::class)
class RecordStatusNotificationTest {

    @After
    fun tearDown() {
        System.clearProperty("calverex.standin.mic.wav")
    }

    @Test
    fun interruptionPausesNotifiesAndTheTapReachesTheMiniApp() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        System.setProperty("calverex.standin.mic.wav", writeToneWav(File(app.cacheDir, "n.wav"), 8.0).absolutePath)
        val record = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        record.startPhoneRecording()
        // Kept for the check below: a status id such as abc_0 is expected back in the push as abc.
        val recordId = record.getRecordStatus("PHONE")?.recordId

        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // The shadow keeps the last focus request, which the recording made when it started.
        // Calling its listener directly plays the part of another app taking focus.
        val focus = audio.lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertTrue("paused", waitUntil { record.getRecordStatus("PHONE")?.status == 2 })
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // 1001 is the id read here as the pause notification. Its content intent is reused below
        // as the tap.
        val pause = notifications.getNotification(1001)
        assertNotNull(pause)

        // the note mini-app is open (the container's page of its unique code); the tap: the
        // trampoline hands the interruption to it
        UrlRouter.execute(app, "thingSmart://miniApp?uniqueCode=${RecordBusinessType.NOTE.uniqueCode}")
        // Robolectric does not carry out the router's start, so the recorded intent is built into
        // the activity by hand.
        Robolectric.buildActivity(MiniAppActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pushes = mutableListOf<PushRouteInfo>()
        val listener = object : IPushRouteInfoListener {
            override fun onPush(info: PushRouteInfo) { pushes.add(info) }
        }
        PushManager.getInstance().addListener(listener)
        // savedIntent is the intent wrapped in the notification's PendingIntent, so the trampoline
        // gets what a tap on it would deliver.
        val tap = shadowOf(pause.contentIntent).savedIntent
        val trampoline = Robolectric.buildActivity(NotificationDataReceiverActivity::class.java, tap).create().get()
        // PushManager is a shared instance, so the listener comes off right after create. The push
        // has already arrived by then, because the single assertion below reads it.
        PushManager.getInstance().removeListener(listener)
        // The trampoline finishes itself once it has passed the tap on.
        assertTrue(trampoline.isFinishing)
        assertEquals("AudioRecordInterruption", pushes.single().pushType)
        // the notification names the recording, the status its first channel ("<recordId>_0")
        assertEquals(recordId?.removeSuffix("_0"), pushes.single().recordId)

        // Regaining focus must bring the status back to 1. 1002 is the id read here as the resume
        // notification.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue("resumed", waitUntil { record.getRecordStatus("PHONE")?.status == 1 })
        assertNotNull(notifications.getNotification(1002))
        record.stopPhoneRecording()
    }
}
