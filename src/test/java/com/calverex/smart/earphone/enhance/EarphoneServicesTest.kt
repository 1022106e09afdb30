package com.calverex.smart.earphone.enhance

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.mqtt.StandInMqtt
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService
import com.calverex.smart.earphone.enhance.api.AbsAudioImportService
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService
import com.calverex.smart.earphone.enhance.api.AbsRecordMergeService
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.earphone.enhance.api.AbsTransferService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.api.listener.CloudSyncRefreshType
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.api.listener.IFileImportStatusListener
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.router.UrlRouter
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The recorder's services as the start registers them: import of a picked file, cloud
 * transcription of a stored record (upload, then the task), the cloud-sync switch with its full
 * sync and MQTT 8500 events, and the offline files of a note device.
 */
@RunWith(RobolectricTestRunner::class)
class EarphoneServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private inline fun <reified T> service(): T = MicroContext.findServiceByInterface(T::class.java.name)

    @Before
    fun setUp() {
        StandInCloud.clear()
        StandInCloud.putJson("sdk.user.info", """{"uid":"svc-user","username":"s"}""")
    }

    @After
    fun tearDown() = StandInCloud.clear()

    private fun addRecord(recordId: String, fileName: String): Long {
        val added = ResultProbe()
        service<AbsRecordDbManagerService>().addFile(
            FileCreateParam(
                deviceUniqueId = "PHONE", name = recordId, recordTime = 1_700_000_000L, duration = 4000,
                recordType = 1, audioFormat = 0, deviceId = "PHONE", fileName = fileName, wavFileName = null,
                amplitudes = "0.1,0.2", status = 0, source = 1, transferType = 0, needTranslate = 0,
                originalLanguage = "en", targetLanguage = null, recordId = recordId, agentId = null
            ), added
        )
        assertTrue(waitUntil { added.done })
        assertNull(added.error)
        val files = RecordProbe<List<RecordTransferResultBean>>()
        service<AbsRecordDbManagerService>().files(FilesParam(null, null, null, null, null, null, 0, 0, null, 50), files)
        assertTrue(waitUntil { files.done })
        return files.value!!.single { it.recordId == recordId }.recordTransferId!!
    }

    @Test
    fun pickedFileIsImported() {
        val activity = Robolectric.buildActivity(AppShellActivity::class.java).setup().get()
        // the phone has 4 GiB free (Robolectric's StatFs reports no space unless told)
        ShadowStatFs.registerStats(app.filesDir, 1_048_576, 1_048_576, 1_048_576)
        val wav = writeToneWav(File(app.cacheDir, "picked.wav"), 3.0)
        val importer = service<AbsAudioImportService>()
        val events = CopyOnWriteArrayList<FileImportStatusEventApp>()
        importer.addImportStatusListener(object : IFileImportStatusListener {
            override fun onStatusUpdate(event: FileImportStatusEventApp) { events.add(event) }
        })
        val picked = object : IAudioImportCallBack {
            @Volatile var ok = false
            @Volatile var error: String? = null
            override fun onSuccess() { ok = true }
            override fun onError(code: Int?, error: String) { this.error = "$code $error" }
        }
        importer.importFile(picked)
        // the picker opens on the activity in front; the user picks the WAV
        val pickerIntent = waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertTrue("picker opened", pickerIntent)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // the picker's result flow keeps no replay: the user answers after the import listens
        Thread.sleep(200)
        importer.dealFileSelectedCallback(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(wav)))
        assertTrue("picked: ${picked.error}", waitUntil { picked.ok || picked.error != null })
        assertNull(picked.error)
        assertTrue("import status: ${events.map { it.status }}", waitUntil(30000) { events.any { it.status == 2 } })
        assertEquals(1, events.last { it.status == 2 }.successCount)
    }

    @Test
    fun storedRecordIsUploadedAndTranscribed() {
        val stored = ByteArrayOutputStream()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            ex.requestBody.copyTo(stored)
            ex.responseHeaders.add("ETag", "\"e1\"")
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        try {
            val audio = File(EarphoneUtils.getFilePath("rec_up.mp3")).apply { parentFile?.mkdirs(); writeBytes(ByteArray(3000) { it.toByte() }) }
            val fileId = addRecord("rec_up", audio.name)
            StandInCloud.putJson(
                "m.wearable.storage.config.get",
                """{"uploadId":"u1","bucketName":"b","storageKey":"audio/rec_up","partNumberList":[1],
                   "uploadRespDTOMap":{"1":{"url":"http://127.0.0.1:${server.address.port}/audio/rec_up"}}}"""
            )
            StandInCloud.putJson("m.wearable.audio.stt.start", "true")
            val done = ResultProbe()
            service<AbsTransferService>().transfer(TranscribeParam(fileId, "meeting", 0, "en", null, "en", false), done)
            assertTrue(waitUntil(15000) { done.done })
            assertNull(done.error)
            assertEquals(3000, stored.size())
            val started = com.alibaba.fastjson.JSON.parseObject(
                StandInCloud.requests("m.wearable.audio.stt.start").single().postData["transcribeParam"] as String
            )
            assertEquals("rec_up", started.getString("key"))
            assertEquals("audio/rec_up", started.getString("objectKey"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun cloudSyncSwitchFullSyncAndMqttEvents() {
        UrlRouter.sendEvent("ai_record_prepare")
        val sync = service<AbsCloudSyncSwitchService>()
        StandInCloud.putJson("m.wearable.audio.record.list.query", "[]")
        val synced = ResultProbe()
        sync.syncNoteRecord(synced)
        assertTrue(waitUntil { synced.done })
        assertNull(synced.error)
        assertTrue(StandInCloud.requests("m.wearable.audio.record.list.query").isNotEmpty())

        val switches = CopyOnWriteArrayList<CloudSyncSwitchParam>()
        sync.addCloudSwitchListener(object : ICloudSwitchListener<CloudSyncSwitchParam, Long> {
            override fun onRefreshSwitchState(switchParam: CloudSyncSwitchParam, updateTime: Long, type: CloudSyncRefreshType) { switches.add(switchParam) }
            override fun onError(code: String, error: String) {}
        })
        fun switchEvent(operate: String, time: Long) = MqttMessageBean(8500, "cloud", JSONObject.parseObject(
            """{"data":{"eventType":"cloudSyncSwitch","bizType":"1","eventData":{"operateType":"$operate","syncType":"wifi","modifyTime":$time}}}"""
        ))
        val now = System.currentTimeMillis()
        StandInMqtt.INSTANCE.receive(switchEvent("enable", now))
        assertTrue(waitUntil { switches.isNotEmpty() })
        assertTrue(switches.last().enabled)
        assertTrue(sync.getSwitchState()!!.first!!.enabled)
        // an older message is ignored; a newer one turns the switch off again
        StandInMqtt.INSTANCE.receive(switchEvent("disable", now - 1000))
        StandInMqtt.INSTANCE.receive(switchEvent("disable", now + 1000))
        assertTrue(waitUntil { switches.size == 2 })
        Thread.sleep(200)
        assertEquals(2, switches.size)
        assertTrue(!sync.getSwitchState()!!.first!!.enabled)
    }

    /** MPEG-2 layer III frames of the recorder's own format: 16 kHz, 64 kbit/s, stereo. */
    private fun mp3(frames: Int) = ByteArray(frames * 288).also { b ->
        for (f in 0 until frames) {
            b[f * 288] = 0xFF.toByte(); b[f * 288 + 1] = 0xF3.toByte(); b[f * 288 + 2] = 0x88.toByte()
        }
    }

    @Test
    fun recordsAreMergedInTheirOrder() {
        val ids = listOf("merge_a", "merge_b")
        for (id in ids) {
            File(EarphoneUtils.getFilePath("$id.mp3")).apply { parentFile?.mkdirs(); writeBytes(mp3(20)) }
            val fileId = addRecord(id, "$id.mp3")
            // both are in the cloud already, so nothing is uploaded before the merge
            val bits = AttributeBitmap(0L).setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value).value
            kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { DaoFactory.getRecordDao().updateExtAttribute(fileId, bits) }
        }
        StandInCloud.put("m.wearable.audio.merge", true)
        StandInCloud.putJson("m.wearable.audio.record.add", "\"saved\"")
        val merge = service<AbsRecordMergeService>()
        val accepted = ResultProbe()
        merge.mergeRecordList(ids, accepted)
        assertTrue(waitUntil { accepted.done })
        assertTrue("merge: ${merge.getMergeStatusEvent()}", waitUntil(15000) { merge.getMergeStatusEvent()?.status == MergeStatusEvent.STATUS_FINISHED })
        assertEquals("merge_a,merge_b", StandInCloud.requests("m.wearable.audio.merge").single().postData["mergedRecordIds"])
        val mergedId = StandInCloud.requests("m.wearable.audio.merge").single().postData["recordId"] as String
        // the merge writes into the app's files folder (earphone/); frames are joined as they are
        assertEquals(2L * 20 * 288, File(File(app.filesDir, "earphone"), "$mergedId.mp3").length())
    }

    @Test
    fun noteDeviceListsItsOfflineFiles() {
        val folder = File(app.cacheDir, "note-device").apply { mkdirs() }
        File(folder, "20240101_0900.ogg").writeBytes(ByteArray(2048))
        PluginManager.service(IThingDevicePlugin::class.java)!!.fileTransferInstance.folder = folder
        val status = RecordProbe<DeviceOfflineFileStatus>()
        service<AbsAIFileDownloadService>().getDeviceOfflineFileStatus("note_1", status)
        assertTrue(waitUntil { status.done })
        assertNull(status.error)
        assertEquals(1, status.value!!.response.total)
    }
}
