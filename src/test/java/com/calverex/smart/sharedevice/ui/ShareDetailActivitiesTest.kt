/*
 * Covers the share detail screens, one for a device shared with a user and one for a fabric entry.
 * Each test registers JSON answers by API name in StandInCloud, starts the activity with intent
 * extras and drives it by clicks or its presenter. It then checks the recorded requests, the views
 * and whether the activity finishes. setUp clears StandInCloud before each test, so single() sees
 * only that test's call. confirmLatestDialog clicks the confirm view of the newest dialog and
 * idles the main looper so the confirmed action runs.
 */
package com.calverex.smart.sharedevice.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.message.SharedRemoveEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShareDetailActivitiesTest {

    @Before
    fun setUp() {
        StandInCloud.clear()
    }

    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(com.calverex.smart.uispecs.R.id.uispecs_dialog_confirm).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun deviceShareShowsItsValidityChangesItAndIsRemoved() {
        // Not shared forever, with an endTime in milliseconds and permission setting on, so the
        // screen shows a dated validity and the permission row.
        val user = SharedUserInfoExtBean().apply {
            id = 42
            userName = "anna@example.com"
            remarkName = "Anna"
            isShareForever = false
            endTime = 1_800_000_000_000
            isPermissionSetting = true
        }
        val intent = Intent().putExtra("user_info", user).putExtra("dev_id", "d1")
        val activity = Robolectric.buildActivity(DevShareDetailActivity::class.java, intent).setup().get()
        assertEquals("Anna", activity.findViewById<TextView>(R.id.tv_username).text.toString())
        // Only the start of the validity text is checked, up to the first digits of the year.
        assertTrue(activity.findViewById<TextView>(R.id.tv_valid).text.startsWith("Valid until 20"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_permission_setting).visibility)

        StandInCloud.putJson("thing.m.device.share.valid.period.update", "true")
        // updateValidity(true, 0) makes the share permanent; the request carries the user's id 42
        // as memberId.
        activity.mPresenter.updateValidity(true, 0)
        assertEquals("Permanent", activity.findViewById<TextView>(R.id.tv_valid).text.toString())
        assertEquals(42L, (StandInCloud.requests("thing.m.device.share.valid.period.update").single().postData["memberId"] as Number).toLong())

        StandInCloud.putJson("sdk.share.device.disable", "true")
        // Removal waits for the confirm dialog; the disable request then carries the dev_id extra,
        // and the screen finishes.
        activity.findViewById<View>(R.id.tv_remove_share).performClick()
        confirmLatestDialog()
        assertEquals("d1", StandInCloud.requests("sdk.share.device.disable").single().postData["devId"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOpenValidityDialogOutlivesARotation() {
        val intent = Intent().putExtra("user_info", SharedUserInfoExtBean()).putExtra("dev_id", "d1")
        val controller = Robolectric.buildActivity(DevShareDetailActivity::class.java, intent).setup()
        controller.get().findViewById<View>(R.id.ll_valid).performClick()
        ShadowLooper.idleMainLooper()

        controller.recreate()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("share_validation_dialog") as DialogFragment
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun matterFabricIsRemovedAfterConfirmation() {
        val removed = mutableListOf<SharedRemoveEvent>()
        // The subscriber only collects SharedRemoveEvent posts; @Suppress silences the unused
        // warning because only the event bus calls onEvent.
        val subscriber = object {
            @Suppress("unused")
            fun onEvent(event: SharedRemoveEvent) {
                removed.add(event)
            }
        }
        ThingSdk.getEventBus().register(subscriber)
        StandInCloud.putJson("sdk.matter.fabric.remove", "true")
        // fabricIndex 3 must reach the remove request and the posted SharedRemoveEvent(2, 3)
        // unchanged.
        val intent = Intent().putExtra("devId", "m1").putExtra("fabricIndex", 3).putExtra("label", "Home hub")
        val activity = Robolectric.buildActivity(MatterSharedDetailActivity::class.java, intent).setup().get()
        assertEquals("Home hub", activity.findViewById<TextView>(R.id.tv_app_name).text.toString())

        activity.findViewById<View>(R.id.tv_remove_share).performClick()
        confirmLatestDialog()
        assertEquals(3, (StandInCloud.requests("sdk.matter.fabric.remove").single().postData["fabricIndex"] as Number).toInt())
        assertEquals(listOf(SharedRemoveEvent(2, 3)), removed)
        assertTrue(activity.isFinishing)
        // Unregistered once the checks are done, so later posts do not reach this list.
        ThingSdk.getEventBus().unregister(subscriber)

        // With isCurrentApp true the screen hides the remove control.
        val own = Robolectric.buildActivity(MatterSharedDetailActivity::class.java,
            Intent().putExtra("devId", "m1").putExtra("isCurrentApp", true)).setup().get()
        assertEquals(View.GONE, own.findViewById<View>(R.id.tv_remove_share).visibility)
    }
}
