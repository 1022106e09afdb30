/*
 * Tests the translation service against answers seeded in StandInCloud. Result implements the
 * callback by storing either the value or an error string built from the code and message. await
 * polls that result for up to 10 s while advancing the main looper, where delayed work such as the
 * result poll can run. One test walks the whole path: start, poll, history list, detail, sending
 * to notes and removal. The other two check that a failing status, at start or during the poll,
 * ends in the same error.
 */
package com.calverex.smart.ai.business.translation

import com.calverex.smart.ai.business.translation.api.AbsTranslationService
import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Text translation as the start registers it: the cloud task is started, polled until done, and
 * the result is kept in the history, which can be listed, read, sent to the notes and removed.
 */
@RunWith(RobolectricTestRunner::class)
class TranslationServiceTest {

    private class Result<T> : IRecordCallBack<T> {
        /**
         * Volatile because callbacks may arrive on a background thread while the test loop reads
         * them.
         */
        @Volatile var value: T? = null
        @Volatile var error: String? = null
        override fun onSuccess(t: T) { value = t }
        /**
         * The error text is the code and message joined by a space, for example "10100 translate
         * failed".
         */
        override fun onError(code: String?, error: String?) { this.error = "$code $error" }
    }

    private fun <T> await(r: Result<T>): T {
        val end = System.currentTimeMillis() + 10_000
        while (r.value == null && r.error == null && System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 500 ms and runs the tasks that fall due, so
            // posted delays do not stall the test.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // Fails with the service's error text, or returns value, which throws if nothing arrived
        // before the deadline.
        assertEquals(null, r.error)
        return r.value!!
    }

    private val service: AbsTranslationService
        get() = MicroContext.findServiceByInterface(AbsTranslationService::class.java.name)

    @Before
    fun setUp() {
        // Reset before each test, so the seeded user and answers do not carry over.
        StandInCloud.clear()
        StandInCloud.putJson("sdk.user.info", """{"uid":"user-translate","username":"t"}""")
    }

    @Test
    fun translatePollsTheTaskAndKeepsTheHistory() {
        StandInCloud.putJson("m.wearable.text.translate.start", """{"taskId":"t1","taskStatus":1}""")
        // With the start answering status 1, the service polls result.get, and this status 2
        // answer carries the translation.
        StandInCloud.putJson("m.wearable.text.translate.result.get", """{"taskId":"t1","taskStatus":2,"translation":"Bonjour"}""")

        val translated = Result<TranslationResult>()
        service.translate("Hello", "en", "fr", translated)
        val result = await(translated)
        assertEquals("Bonjour", result.translateResult[0].dst)
        // The poll is sent with the taskId that start returned.
        assertEquals("t1", StandInCloud.requests("m.wearable.text.translate.result.get")[0].postData["taskId"])

        val list = Result<List<TranslationFile>>()
        // All-null parameters list the whole history, which now holds the one translation.
        service.getTranslationFiles(TranslationFilesParams(null, null, null), list)
        val files = await(list)
        assertEquals(1, files.size)
        assertEquals("Bonjour", files[0].targetText)

        val detail = Result<TranslationFile>()
        service.getTranslationDetail(files[0].fileId!!, 10, detail)
        assertEquals("Hello", await(detail).originalText)

        val note = Result<String>()
        service.sendToNote(files[0].fileId!!.toString(), note)
        // Sending to the notes returns a non-empty string.
        assertTrue(await(note).isNotEmpty())

        val removed = Result<Boolean>()
        service.batchRemoveFiles(listOf(files[0].fileId!!), removed)
        assertTrue(await(removed))
        val after = Result<List<TranslationFile>>()
        service.getTranslationFiles(TranslationFilesParams(null, null, null), after)
        // After removal the history list is empty.
        assertTrue(await(after).isEmpty())
    }

    @Test
    fun aFailedTaskIsReported() {
        StandInCloud.putJson("m.wearable.text.translate.start", """{"taskId":"t2","taskStatus":0}""")
        val translated = Result<TranslationResult>()
        service.translate("Hello", "en", "fr", translated)
        val end = System.currentTimeMillis() + 10_000
        // This loop does not idle the looper, so a status 0 start must be reported without a
        // delayed poll.
        while (translated.error == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("10100 translate failed", translated.error)
    }

    @Test
    fun aTaskThatFailsWhilePolledIsReported() {
        StandInCloud.putJson("m.wearable.text.translate.start", """{"taskId":"t3","taskStatus":1}""")
        // The start answers status 1, so the failure only shows up in the polled result.
        StandInCloud.putJson("m.wearable.text.translate.result.get", """{"taskId":"t3","taskStatus":0}""")
        val translated = Result<TranslationResult>()
        service.translate("Hello", "en", "fr", translated)
        val end = System.currentTimeMillis() + 10_000
        while (translated.error == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals("10100 translate failed", translated.error)
    }
}
