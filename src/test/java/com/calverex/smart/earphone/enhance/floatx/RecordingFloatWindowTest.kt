/*
 * Walks the recording float through its states during a phone recording. It is shown small through
 * the native ability service, enlarged by a tap, used to pause, and removed on stop. The float is
 * looked up each time by the name FloatXAbility through FloatingX, and its views by id in the
 * shell activity, because the window sits on the current page. Every check polls with waitUntil,
 * since the float reacts to the calls later.
 */
package com.calverex.smart.earphone.enhance.floatx

import android.view.View
import android.widget.ImageView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.ResultProbe
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.waitUntil
import com.calverex.smart.earphone.enhance.writeToneWav
import com.calverex.smart.earphone.enhance.startPhoneRecording
import com.calverex.smart.earphone.enhance.stopPhoneRecording
import com.calverex.smart.floatx.FloatingX
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The recording float window as the mini-app shows it during a note recording: a small window over
 * the current page, a tap opens the large one, whose button pauses the recording; the stop
 * removes the window.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingFloatWindowTest {

    @After
    fun tearDown() {
        System.clearProperty("calverex.standin.mic.wav")
    }

    @Test
    fun floatWindowFollowsTheRecording() {
        val app = RuntimeEnvironment.getApplication()
        // the mini-app's first call sends the prepare event, which installs the float's lifecycle hooks
        UrlRouter.sendEvent("ai_record_prepare")
        val activity = Robolectric.buildActivity(AppShellActivity::class.java).setup().get()
        System.setProperty("calverex.standin.mic.wav", writeToneWav(File(app.cacheDir, "float.wav"), 8.0).absolutePath)

        val record = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        record.startPhoneRecording()

        val float = MicroContext.findServiceByInterface<AbsAiRecordNativeAbilityService>(
            AbsAiRecordNativeAbilityService::class.java.name
        ).getRecordingFloatXAbility()
        val shown = ResultProbe()
        // true asks for the float to show. The probe's ok count being above zero shows the call
        // reported success to its callback.
        float.operateRecordingFloat(true, shown)
        assertTrue(shown.ok > 0)
        // The small float counts as shown only when the control reports it and its lottie view can
        // be found from the activity.
        assertTrue("small float shown", waitUntil {
            FloatingX.controlOrNull("FloatXAbility")?.isShow() == true && activity.findViewById<View>(R.id.lottieView) != null
        })

        // a tap on the window opens the large one, whose button pauses the recording
        (activity.findViewById<View>(R.id.lottieView).parent.parent as View).performClick()
        assertTrue("large float", waitUntil { activity.findViewById<ImageView>(R.id.ivControl) != null })
        activity.findViewById<ImageView>(R.id.ivControl).performClick()
        // Status 2 is the value this test reads as paused for the PHONE recording.
        assertTrue("paused", waitUntil { record.getRecordStatus("PHONE")?.status == 2 })

        record.stopPhoneRecording()
        // After stop the control is gone entirely rather than just hidden, so controlOrNull
        // returns null.
        assertTrue("float removed", waitUntil { FloatingX.controlOrNull("FloatXAbility") == null })
    }
}
