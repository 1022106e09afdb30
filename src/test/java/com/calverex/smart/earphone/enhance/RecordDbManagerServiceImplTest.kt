/*
 * Exercises the record library service through its callback API: files are added with
 * FileCreateParam, listed with files(), counted with countFiles() and opened with getFile(). Each
 * call answers on a probe that the test polls with waitUntil. The helpers addFile, file and count
 * wrap these calls and assert that each answers in time. The share test writes a record's extended
 * attribute straight through the DAO, then closes the share link against a canned StandInCloud
 * answer and waits for the row to read as not shared.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IOperateRecordShareLinkResult
import com.calverex.smart.earphone.enhance.business.enums.ShareOperationStatus
import com.calverex.smart.earphone.enhance.business.enums.ShareState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordDbManagerServiceImplTest {

    /**
     * A getter, so every use looks the service up again in MicroContext instead of holding one
     * instance.
     */
    private val service: AbsRecordDbManagerService
        get() = MicroContext.findServiceByInterface(AbsRecordDbManagerService::class.java.name)

    @After
    fun tearDown() = StandInCloud.clear()

    @Test
    fun libraryKeepsFiles() {
        // Counted first because rows may already exist, so only the difference of one is asserted.
        val before = count()
        val added = addFile("Standup", "rec_1", "0.1,0.2,0.3")
        // Fails if addFile answered with an error, since done is also true then.
        assertNull(added.error)

        assertEquals(before + 1, count())
        assertEquals("Standup", file("rec_1").name)
    }

    @Test
    fun showingAFileKeepsItsStoredWaveform() {
        // 40 amplitudes: it % 10 gives 0.1 up to 0.9, then 0.0, four times over.
        addFile("Review", "rec_2", (1..40).joinToString(",") { "0.${it % 10}" })
        val fileId = file("rec_2").recordTransferId

        // shown with 10 points, the record still holds all 40
        val shown = RecordProbe<RecordTransferResultBean>()
        // Asking for 10 points returns a waveform cut to 10 values, while 0 below returns all 40,
        // showing the stored string was not replaced by the reduced one.
        service.getFile(fileId, 10, shown)
        assertTrue(waitUntil { shown.done })
        assertEquals(10, shown.value!!.amplitudes.split(",").size)
        val whole = RecordProbe<RecordTransferResultBean>()
        service.getFile(fileId, 0, whole)
        assertTrue(waitUntil { whole.done })
        assertEquals(40, whole.value!!.amplitudes.split(",").size)
    }

    @Test
    fun closedShareLinkMarksTheRecordNotShared() {
        addFile("Shared", "rec_shared", "0.1,0.2,0.3")
        val fileId = file("rec_shared").recordTransferId!!
        // An attribute value built from 0 with only the share state set to SHARED.
        val shared = AttributeBitmap(0L).setShareState(ShareState.SHARED.value).value
        // Blocking on Dispatchers.IO makes the row hold the shared state before the close request
        // is made.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { DaoFactory.getRecordDao().updateExtAttribute(fileId, shared) }
        assertEquals(ShareState.SHARED.value, file("rec_shared").linkShared)

        // Canned answer for the share-link endpoint, so the close call gets a reply.
        StandInCloud.putJson("m.wearable.audio.share.link", "\"\"")
        val closed = object : IOperateRecordShareLinkResult {
            // Volatile because the callback may run on another thread than the polling test.
            @Volatile var link: String? = null
            @Volatile var error: String? = null
            override fun onSuccess(link: String) { this.link = link }
            override fun onError(errorCode: String, errorMessage: String) { error = "$errorCode $errorMessage" }
        }
        // Asks to close the link of rec_shared; the wait below expects the row's share state to
        // become NOT_SHARED.
        service.operateShareLink("rec_shared", listOf("link"), 0L, ShareOperationStatus.CLOSING.value, null, closed)
        assertTrue(waitUntil { closed.link != null || closed.error != null })
        assertNull(closed.error)
        // Polled, since the row update may land after the callback.
        assertTrue(waitUntil { file("rec_shared").linkShared == ShareState.NOT_SHARED.value })
    }

    /**
     * Adds one PHONE row with fixed time and a 3000 duration; only name, file name, amplitudes and
     * recordId vary, and the helper asserts that the call answers.
     */
    private fun addFile(name: String, recordId: String, amplitudes: String): ResultProbe {
        val added = ResultProbe()
        service.addFile(
            FileCreateParam(
                deviceUniqueId = "PHONE", name = name, recordTime = 1_700_000_000L, duration = 3000,
                recordType = 1, audioFormat = 0, deviceId = "PHONE", fileName = "$recordId.mp3", wavFileName = null,
                amplitudes = amplitudes, status = 0, source = 1, transferType = 0, needTranslate = 0,
                originalLanguage = null, targetLanguage = null, recordId = recordId, agentId = null
            ), added
        )
        assertTrue(waitUntil { added.done })
        return added
    }

    private fun file(recordId: String): RecordTransferResultBean {
        val files = RecordProbe<List<RecordTransferResultBean>>()
        // First page of 20 rows with no filters; single throws if recordId is missing or repeated,
        // so each test needs its own recordId.
        service.files(FilesParam(null, null, null, null, null, null, 0, 0, null, 20), files)
        assertTrue(waitUntil { files.done })
        return files.value!!.single { it.recordId == recordId }
    }

    private fun count(): Int {
        val count = RecordProbe<Int>()
        service.countFiles(CountFilesParam(null, null, null, null, null), count)
        assertTrue(waitUntil { count.done })
        // The !! fails the test if countFiles answered with an error and left the value null.
        return count.value!!
    }
}
