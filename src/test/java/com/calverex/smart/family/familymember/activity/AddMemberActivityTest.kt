/*
 * Exercises AddMemberActivity's save action and the member-add call behind it. Each test opens the
 * activity with a home id, a family name and an optional account, fills the fields, and clicks the
 * save view in the toolbar. StandInCloud supplies the answer to "sdk.member.add" and records what
 * was posted.
 */
package com.calverex.smart.family.familymember.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.family.main.view.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddMemberActivityTest {

    @Before
    fun setUp() {
        // StandInCloud keeps canned answers and recorded requests between tests, so it is emptied
        // before each one.
        StandInCloud.clear()
    }

    private fun open(account: String? = null): AddMemberActivity {
        val intent = Intent().putExtra(AddMemberActivity.KEY_HOME_ID, 5L).putExtra(AddMemberActivity.KEY_FAMILY_NAME, "Home")
            .putExtra(AddMemberActivity.KEY_ACCOUNT, account)
        return Robolectric.buildActivity(AddMemberActivity::class.java, intent).setup().get()
    }

    /**
     * The save action is the toolbar's right text view. Its enabled state shows whether the form
     * is valid.
     */
    private fun save(activity: AddMemberActivity): TextView =
        activity.toolBar.findViewById(com.calverex.smart.base.R.id.tv_right_color)!!

    @Test
    fun saveNeedsANameAndAddsTheMemberThroughTheHomeSdk() {
        val activity = open("ann@example.com")
        assertEquals("ann@example.com", activity.findViewById<EditText>(R.id.et_account)!!.text.toString())
        assertFalse(save(activity).isEnabled)
        // A name of only spaces keeps save disabled, so the name is checked after trimming.
        activity.findViewById<EditText>(R.id.et_member_name)!!.setText("   ")
        assertFalse(save(activity).isEnabled)
        activity.findViewById<EditText>(R.id.et_member_name)!!.setText("Ann")
        // The account is typed with spaces around it and must be posted without them, which the
        // quoted match below checks.
        activity.findViewById<EditText>(R.id.et_account)!!.setText(" ann@example.org ")
        assertTrue(save(activity).isEnabled)
        assertEquals("Common member", activity.findViewById<TextView>(R.id.tv_addfamily_setRole)!!.text.toString())

        StandInCloud.putJson("sdk.member.add", "{\"memberId\":77,\"nickName\":\"Ann\"}")
        save(activity).performClick()
        val posted = com.alibaba.fastjson.JSON.toJSONString(StandInCloud.requests("sdk.member.add").single().postData)
        assertTrue(posted.contains("Ann"))
        assertTrue(posted.contains("\"ann@example.org\""))
        // On success the activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherCountryAccountGetsTheContactDialog() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_member_name)!!.setText("Bob")
        // This error code from the add call must show a dialog and leave the activity open instead
        // of finishing.
        StandInCloud.putError("sdk.member.add", "USER_DIFFIENT_COUNTRY_URL", "The account is in another region")
        save(activity).performClick()
        assertFalse(activity.isFinishing)
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The room picker stays hidden through this flow.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_pick_room)!!.visibility)
    }
}
