/*
 * Checks that the RecordTranscribe module app initialises on the ai_record_prepare event, drops
 * that state when the user SDK logs out, and initialises again on the next event.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.sdk.user.api.StandInUser
import com.calverex.smart.api.router.UrlRouter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordModuleAppTest {

    @Test
    fun prepareEventInitialisesOnceUntilLogout() {
        val app = UrlRouter.getModuleApp("RecordTranscribe") as RecordModuleApp
        // hasInit starts false, so nothing before the event may have initialised the module.
        assertFalse(app.hasInit.get())
        UrlRouter.sendEvent("ai_record_prepare")
        assertTrue(app.hasInit.get())
        // a logout of the user SDK reaches the module app through the login event service
        StandInUser.INSTANCE.logout()
        assertFalse(app.hasInit.get())
        UrlRouter.sendEvent("ai_record_prepare")
        assertTrue(app.hasInit.get())
    }
}
