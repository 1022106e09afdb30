/*
 * Checks that TimerOptionActivity toggles tapped day rows and returns the resulting day string
 * with RESULT_OK on back.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerOptionActivityTest {

    @Test
    fun tappedDaysAreToggledAndReturned() {
        // One character per day, with 1 meaning chosen: tapping position 0 turns its 0 into 1 and
        // tapping position 6 turns its 1 into 0, so 0000011 comes back as 1000010.
        val intent = Intent().putExtra(TimerOptionActivity.EXTRA_ITEM_VALUE, "0000011")
        val controller = Robolectric.buildActivity(TimerOptionActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_choose_clock_day)
        // Idling the main looper lets the RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1000010", shadowOf(activity).resultIntent.getStringExtra(TimerOptionActivity.EXTRA_ITEM_VALUE))
    }
}
