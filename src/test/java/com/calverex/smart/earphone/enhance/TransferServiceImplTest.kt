/*
 * Tests the transfer service's summary template and transcript calls against StandInCloud. A
 * canned answer for the template endpoint is passed to the caller, and the recorded request's post
 * data is checked for the device id and biz type. Without a canned answer the template call
 * reaches the caller as an error, and the posted data then names no devId for the phone. A library
 * row added without a recordId makes getTransferResult answer with an error.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransferServiceImplTest {

    /**
     * A getter, so every use looks the service up again in MicroContext.
     */
    private val service: AbsTransferService
        get() = MicroContext.findServiceByInterface(AbsTransferService::class.java.name)

    @After
    fun tearDown() = StandInCloud.clear()

    @Test
    fun summaryTemplateComesFromTheCloud() {
        // The canned body is a JSON string, which the service hands to the caller as the template.
        StandInCloud.putJson("m.wearable.audio.summary.template.get", "\"meeting-minutes\"")
        val template = RecordProbe<String>()
        service.getTransferTemplate("dev_1", "note", template)
        assertTrue(waitUntil { template.done })
        assertEquals("meeting-minutes", template.value)
        // single fails if the endpoint was called more than once in this test.
        val posted = StandInCloud.requests("m.wearable.audio.summary.template.get").single().postData
        assertEquals("dev_1", posted["devId"])
        assertEquals("note", posted["bizType"])
    }

    @Test
    fun templateErrorOfTheCloudReachesTheCaller() {
        val template = RecordProbe<String>()
        // No answer is registered for the endpoint here, since tearDown cleared the earlier ones,
        // so the call must fail.
        service.getTransferTemplate("PHONE", "note", template)
        assertTrue(waitUntil { template.done })
        assertNotNull(template.error)
        // the phone itself is not named to the cloud
        assertTrue(StandInCloud.requests("m.wearable.audio.summary.template.get").single().postData["devId"] == null)
    }

    @Test
    fun transcriptOfARecordWithoutKeyAnswersWithAnError() {
        val library = MicroContext.findServiceByInterface<AbsRecordDbManagerService>(AbsRecordDbManagerService::class.java.name)
        val added = ResultProbe()
        // recordId is null, which is what the test relies on for a record without key.
        library.addFile(
            FileCreateParam(
                deviceUniqueId = "PHONE", name = "No key yet", recordTime = 1_700_000_000L, duration = 3000,
                recordType = 1, audioFormat = 0, deviceId = "PHONE", fileName = "rec_nokey.mp3", wavFileName = null,
                amplitudes = "0.1,0.2", status = 0, source = 1, transferType = 0, needTranslate = 0,
                originalLanguage = null, targetLanguage = null, recordId = null, agentId = null
            ), added
        )
        assertTrue(waitUntil { added.done })
        val files = RecordProbe<List<RecordTransferResultBean>>()
        library.files(FilesParam(null, null, null, null, null, null, 0, 0, null, 20), files)
        assertTrue(waitUntil { files.done })
        // Found by its name, since the row has no recordId to match on.
        val fileId = files.value!!.single { it.name == "No key yet" }.recordTransferId!!
        val transcript = RecordProbe<String>()
        // Asks for the transcript of that row; the answer is expected to be an error.
        service.getTransferResult(fileId, 0, transcript)
        assertTrue(waitUntil { transcript.done })
        assertNotNull(transcript.error)
    }
}
