/*
 * Drives a phone recording past its time limit by setting the executor's frame counter just under
 * the limit, then waits for the limit notification and a fresh recording. The shell activity is
 * set up first, and the tone file property is set before the recording starts. The first recordId
 * is kept so that the restarted recording can be told apart.
 */
package com.calverex.smart.earphone.enhance.executor

import android.app.NotificationManager
import android.content.Context
import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.waitUntil
import com.calverex.smart.earphone.enhance.writeToneWav
import com.calverex.smart.earphone.enhance.startPhoneRecording
import com.calverex.smart.earphone.enhance.stopPhoneRecording
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** At 5 hours a recording is stopped and a new one started with the same settings, and the user is told. */
@RunWith(RobolectricTestRunner::class)
class MaxRecordTimeTest {

    @After
    fun tearDown() {
        // System properties last for the whole JVM, so clearing this keeps the tone path out of
        // later tests.
        System.clearProperty("calverex.standin.mic.wav")
    }

    @Test
    fun fiveHoursStopAndRestartTheRecording() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        System.setProperty("calverex.standin.mic.wav", writeToneWav(File(app.cacheDir, "long.wav"), 10.0).absolutePath)
        val record = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        record.startPhoneRecording()
        val first = RecordExecutorManager.recordId

        // the recording has run for 5 hours but half a second (20 ms frames)
        RecordExecutorManager.frameCount.set(5 * 3600 * 50 - 25)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The limit is 5 * 3600 * 50 = 900000 frames. Setting the counter 25 frames of 20 ms below
        // it leaves half a second, so the running recording crosses the limit by itself. 1003 is
        // the id this test reads as the time-limit notification.
        assertTrue("time limit notification", waitUntil(15000) { notifications.getNotification(1003) != null })
        // The new recording must have a different non-empty id, status 1 and a frame count back
        // under 900000. This shows the counter was reset, not carried over.
        assertTrue("a new recording runs", waitUntil {
            RecordExecutorManager.recordId.let { it.isNotEmpty() && it != first } &&
                record.getRecordStatus("PHONE")?.status == 1 && RecordExecutorManager.frameCount.get() < 5 * 3600 * 50
        })
        record.stopPhoneRecording()
    }
}
