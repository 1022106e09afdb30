/*
 * Follows a note recording's tap from NotificationDataReceiverActivity into MiniAppActivity and
 * back. The prepare event is sent before the shell is built, then the recording starts and the tap
 * intent is fed to the trampoline. The activity the trampoline starts is built by hand from the
 * intent Robolectric recorded. Lifecycle steps are replayed by hand, with the shell paused before
 * the mini-app starts and resumed after it leaves, because the float's visibility follows these
 * calls.
 */
package com.calverex.smart.earphone.enhance.floatx

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.enums.RecordBusinessType
import com.calverex.smart.earphone.enhance.receiver.NotificationDataReceiverActivity
import com.calverex.smart.earphone.enhance.waitUntil
import com.calverex.smart.earphone.enhance.writeToneWav
import com.calverex.smart.earphone.enhance.startPhoneRecording
import com.calverex.smart.earphone.enhance.stopPhoneRecording
import com.calverex.smart.floatx.FloatingX
import com.zenlanex.smart.gzlminiapp.open.MiniAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A note recording runs and the note mini-app is closed: the recording's tap opens the mini-app
 * through the router target "miniApp" (the container injects its framework as the page loads);
 * while it is open no recording float shows, and leaving it shows the float on the page below.
 */
@RunWith(RobolectricTestRunner::class)
class MiniAppRecordingFloatTest {

    @After
    fun tearDown() {
        System.clearProperty("calverex.standin.mic.wav")
    }

    /**
     * Collects every TextView's text under a view, depth first in child order. TextView is tested
     * before ViewGroup so its subclasses count as text, and any other leaf view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun tapOpensTheNoteMiniAppAndLeavingItShowsTheFloat() {
        val app = RuntimeEnvironment.getApplication()
        UrlRouter.sendEvent("ai_record_prepare")
        val shell = Robolectric.buildActivity(AppShellActivity::class.java).setup()
        System.setProperty("calverex.standin.mic.wav", writeToneWav(File(app.cacheDir, "m.wav"), 8.0).absolutePath)
        val record = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        record.startPhoneRecording()

        // The tap's bundle carries the note business's unique code and a record id, the two keys
        // the trampoline receives here.
        val tap = Intent(app, NotificationDataReceiverActivity::class.java)
            .putExtra("notificationData", bundleOf("uniqueCode" to RecordBusinessType.NOTE.uniqueCode, "recordId" to "r1"))
        Robolectric.buildActivity(NotificationDataReceiverActivity::class.java, tap).create()
        // nextStartedActivity hands back the intent the trampoline started. Robolectric does not
        // launch it, so this is how the test learns where the tap went.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MiniAppActivity::class.java.name, opened.component?.className)
        shell.pause()
        val miniApp = Robolectric.buildActivity(MiniAppActivity::class.java, opened).setup()
        // The collected page text goes into the failure message, so a mismatch shows what the
        // mini-app actually rendered.
        assertTrue(texts(miniApp.get().window.decorView).toString(),
            texts(miniApp.get().window.decorView).contains("framework default, webview 100, app ${RecordBusinessType.NOTE.uniqueCode}"))
        // While the mini-app is in front the float must be hidden or absent; a null control also
        // passes.
        assertFalse(FloatingX.controlOrNull("FloatXAbility")?.isShow() == true)

        // The mini-app is finished and paused, and then the shell is resumed, in the order of
        // leaving the page. The shell's resume is what must bring the float back.
        miniApp.get().finish()
        miniApp.pause()
        shell.resume()
        assertTrue("float shown", waitUntil { FloatingX.controlOrNull("FloatXAbility")?.isShow() == true })
        record.stopPhoneRecording()
    }
}
