/*
 * Runs the BLE firmware update screen against answers queued in StandInCloud under request names.
 * Each test puts in the device list and an OTA info answer before the activity is built, because
 * the screen reads them during setup. The test then drives the Bluetooth adapter, the operation
 * button and the confirm dialog, and reads the status, the texts and the recorded requests.
 */
package com.calverex.smart.bleota.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calverex.ota.R
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.panel.newota.activity.BaseOtaUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BLEOTAActivityTest {

    @Before
    fun setUp() {
        StandInCloud.clear()
        StandInCloud.putJson("sdk.device.list", "[{\"devId\":\"ble1\",\"name\":\"Lock\"}]")
    }

    /**
     * Offers version 1.1.0 over 1.0.0. upgradeType is the only value that changes: 0 for the plain
     * offer, and 2 for the update that isForceUpdate reports as forced.
     */
    private fun offer(upgradeType: Int) {
        StandInCloud.putJson("sdk.ota.info",
            "[{\"type\":1,\"upgradeStatus\":1,\"currentVersion\":\"1.0.0\",\"version\":\"1.1.0\",\"desc\":\"Faster pairing\",\"upgradeType\":$upgradeType}]")
    }

    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(com.calverex.smart.uispecs.R.id.uispecs_dialog_confirm)!!.performClick()
        // Runs what the confirm click posted to the main looper before the test reads the result.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun offeredUpdateIsInstalledAfterConfirmationWithBluetoothOn() {
        offer(0)
        StandInCloud.putJson("sdk.ota.start", "true")
        val activity = Robolectric.buildActivity(BLEOTAActivity::class.java, Intent().putExtra("devId", "ble1")).setup().get()
        assertEquals(BaseOtaUpdateActivity.STATUS_NEW_VERSION, activity.getOTAStatus())
        assertEquals("Faster pairing", activity.findViewById<TextView>(R.id.tv_description)!!.text.toString())

        // With Bluetooth off, the button only shows a toast and sends no start request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        activity.findViewById<View>(R.id.tv_operation)!!.performClick()
        assertEquals("Bluetooth is off. Turn it on and try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInCloud.requests("sdk.ota.start").isEmpty())

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        activity.findViewById<View>(R.id.tv_operation)!!.performClick()
        // With Bluetooth on, the same button needs the dialog confirmed before one start request
        // goes out with the device id.
        confirmLatestDialog()
        assertEquals("ble1", StandInCloud.requests("sdk.ota.start").single().postData["devId"])
        assertEquals(BaseOtaUpdateActivity.STATUS_SUCCESS, activity.getOTAStatus())
        assertEquals("Update complete", activity.findViewById<TextView>(R.id.tv_progress_left_text)!!.text.toString())
    }

    @Test
    fun forcedUpdateKeepsTheUserOnThePageUnlessTheyGoHome() {
        offer(2)
        val activity = Robolectric.buildActivity(BLEOTAActivity::class.java, Intent().putExtra("devId", "ble1")).setup().get()
        assertTrue(activity.isForceUpdate)
        // Back does not leave a forced update; it raises a dialog whose confirm closes the screen.
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
        confirmLatestDialog()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upToDateFirmwareOffersNothing() {
        // upgradeStatus 0 with no offered version gives STATUS_NO_UPDATE and hides the operation
        // button.
        StandInCloud.putJson("sdk.ota.info", "[{\"type\":1,\"upgradeStatus\":0,\"currentVersion\":\"1.1.0\"}]")
        val activity = Robolectric.buildActivity(BLEOTAActivity::class.java, Intent().putExtra("devId", "ble1")).setup().get()
        assertEquals(BaseOtaUpdateActivity.STATUS_NO_UPDATE, activity.getOTAStatus())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_operation)!!.visibility)
    }
}
