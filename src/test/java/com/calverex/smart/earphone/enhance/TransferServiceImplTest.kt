package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransferServiceImplTest {

    private val service: AbsTransferService
        get() = MicroContext.findServiceByInterface(AbsTransferService::class.java.name)

    @After
    fun tearDown() = StandInCloud.clear()

    @Test
    fun summaryTemplateComesFromTheCloud() {
        StandInCloud.putJson("m.wearable.audio.summary.template.get", "\"meeting-minutes\"")
        val template = RecordProbe<String>()
        service.getTransferTemplate("dev_1", "note", template)
        assertTrue(waitUntil { template.done })
        assertEquals("meeting-minutes", template.value)
        val posted = StandInCloud.requests("m.wearable.audio.summary.template.get").single().postData
        assertEquals("dev_1", posted["devId"])
        assertEquals("note", posted["bizType"])
    }

    @Test
    fun templateErrorOfTheCloudReachesTheCaller() {
        val template = RecordProbe<String>()
        service.getTransferTemplate("PHONE", "note", template)
        assertTrue(waitUntil { template.done })
        assertNotNull(template.error)
        // the phone itself is not named to the cloud
        assertTrue(StandInCloud.requests("m.wearable.audio.summary.template.get").single().postData["devId"] == null)
    }
}
