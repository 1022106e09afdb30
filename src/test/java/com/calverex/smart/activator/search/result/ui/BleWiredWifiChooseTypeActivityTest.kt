/*
 * Drives BleWiredWifiChooseTypeActivity from a plain caller Activity. openPage must start it for a
 * result, and three separate instances built from that same intent are each closed by a different
 * choice.
 */
package com.calverex.smart.activator.search.result.ui

import android.app.Activity
import com.calverex.smart.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleWiredWifiChooseTypeActivityTest {

    @Test
    fun openPageAsksForAResultAndEachChoiceAnswersIt() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BleWiredWifiChooseTypeActivity.openPage(caller)
        val started = shadowOf(caller).nextStartedActivityForResult
        // The request code asked for is 0x210.
        assertEquals(0x210, started.requestCode)

        val wired = Robolectric.buildActivity(BleWiredWifiChooseTypeActivity::class.java, started.intent).setup().get()
        wired.findViewById<android.view.View>(R.id.lv_wired_way).performClick()
        // The result code is the same 0x210, not RESULT_OK.
        assertEquals(0x210, shadowOf(wired).resultCode)
        // The default is false, so this passes only if the wired choice really wrote true.
        assertEquals(true, shadowOf(wired).resultIntent.getBooleanExtra("use_wired_type", false))
        assertTrue(wired.isFinishing)

        val wireless = Robolectric.buildActivity(BleWiredWifiChooseTypeActivity::class.java, started.intent).setup().get()
        wireless.findViewById<android.view.View>(R.id.lv_wireless_way).performClick()
        // Here the default is true, which proves the wireless choice wrote false.
        assertEquals(false, shadowOf(wireless).resultIntent.getBooleanExtra("use_wired_type", true))

        val closed = Robolectric.buildActivity(BleWiredWifiChooseTypeActivity::class.java, started.intent).setup().get()
        // The toolbar's first right action cancels the choice by setting "cancel_choose".
        closed.findViewById<com.calverex.smart.widget.common.toolbar.ThingCommonToolbar>(R.id.toolbar).getRightAction(0)!!.performClick()
        assertEquals(true, shadowOf(closed).resultIntent.getBooleanExtra("cancel_choose", false))
        assertEquals("Back", closed.findViewById<com.calverex.smart.widget.common.toolbar.ThingCommonToolbar>(R.id.toolbar).getLeftAction(0)!!.contentDescription)
    }
}
