/*
 * Runs the recorder's services from MicroContext end to end under Robolectric, with HostWifi
 * registered as a shadow, answers from StandInCloud, messages through StandInMqtt and, for
 * uploads, a local HTTP server. Each test calls a service and waits with waitUntil for its
 * callback or status. It then checks what reached the cloud, the record database and the MP3 files
 * under the app's earphone folder. addRecord inserts a record and reads back its transfer id,
 * which the transcription test takes as input and the merge test uses to mark the records.
 */
package com.calverex.smart.earphone.enhance

import android.app.Activity
import android.content.ClipData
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
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress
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
import org.robolectric.annotation.Config
import com.calverex.smart.HostWifi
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
@Config(shadows = [HostWifi::class])
class EarphoneServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks a service up by the qualified name of the requested interface, so each call gets
     * whatever the start registered for that type.
     */
    private inline fun <reified T> service(): T = MicroContext.findServiceByInterface(T::class.java.name)

    @Before
    fun setUp() {
        StandInCloud.clear()
        // The user info answer is put back right after the clear, so every test starts with it in
        // place.
        StandInCloud.putJson("sdk.user.info", """{"uid":"svc-user","username":"s"}""")
    }

    @After
    fun tearDown() = StandInCloud.clear()

    /**
     * Adds a phone record that uses recordId as both its name and its record id, and waits for the
     * add to finish without error. It then lists the records and returns the recordTransferId of
     * the one with this recordId. single fails if that id is missing or appears more than once.
     */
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
    fun pickedFilesAreImported() {
        // Builds and sets up an AppShellActivity so there is an activity in front for the picker
        // to open on.
        val activity = Robolectric.buildActivity(AppShellActivity::class.java).setup().get()
        // the phone has 4 GiB free (Robolectric's StatFs reports no space unless told)
        ShadowStatFs.registerStats(app.filesDir, 1_048_576, 1_048_576, 1_048_576)
        // Eight 3-second tone WAVs in the cache folder are the files the user will pick.
        val wavs = (1..8).map { Uri.fromFile(writeToneWav(File(app.cacheDir, "picked$it.wav"), 3.0)) }
        // Empties the earphone folder so the MP3 count below covers only this import.
        val folder = File(app.filesDir, "earphone").apply { deleteRecursively() }
        val workingFolder = File(System.getProperty("user.dir"))
        // Records the names in the working folder before the import; the later set difference must
        // be empty.
        val strayBefore = workingFolder.list()!!.toSet()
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
        // the picker opens on the activity in front; the user picks eight WAVs
        val pickerIntent = waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertTrue("picker opened", pickerIntent)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // the picker's result flow keeps no replay: the user answers after the import listens
        Thread.sleep(200)
        // The first URI creates the ClipData and the other seven are added as items, giving a
        // multi-item result of the kind ACTION_OPEN_DOCUMENT returns.
        val clip = ClipData.newRawUri("", wavs[0]).apply { wavs.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The answer reuses the request code of the started picker, together with RESULT_OK and
        // the eight URIs.
        importer.dealFileSelectedCallback(request.requestCode, Activity.RESULT_OK, Intent().apply { clipData = clip })
        assertTrue("picked: ${picked.error}", waitUntil { picked.ok || picked.error != null })
        assertNull(picked.error)
        // Waits up to 60 s for an event with status 2, and the last such event must report 8
        // successes.
        assertTrue("import status: ${events.map { it.status }}", waitUntil(60000) { events.any { it.status == 2 } })
        assertEquals(8, events.last { it.status == 2 }.successCount)
        // each import writes its whole MP3 into the app's folder, none into the working folder
        assertEquals(emptySet<String>(), workingFolder.list()!!.toSet() - strayBefore)
        val mp3s = folder.listFiles { f -> f.name.endsWith(".mp3") }!!
        assertEquals(8, mp3s.size)
        // Each MP3 must last 3000 ms, the length of its source WAV, within 120 ms.
        mp3s.forEach { assertEquals(it.name, 3000.0, mp3Millis(it).toDouble(), 120.0) }
    }

    @Test
    fun storedRecordIsUploadedAndTranscribed() {
        val stored = ByteArrayOutputStream()
        // Port 0 lets the system pick a free port, which then goes into the upload URL below. The
        // server copies every request body into stored and answers 200 with an ETag and no body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            ex.requestBody.copyTo(stored)
            ex.responseHeaders.add("ETag", "\"e1\"")
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        try {
            // The record's audio is a 3000-byte file, where byte i is the low eight bits of i, at
            // the path EarphoneUtils gives for rec_up.mp3.
            val audio = File(EarphoneUtils.getFilePath("rec_up.mp3")).apply { parentFile?.mkdirs(); writeBytes(ByteArray(3000) { it.toByte() }) }
            val fileId = addRecord("rec_up", audio.name)
            // The storage config lists a single part, 1, whose upload URL points at the local
            // server.
            StandInCloud.putJson(
                "m.wearable.storage.config.get",
                """{"uploadId":"u1","bucketName":"b","storageKey":"audio/rec_up","partNumberList":[1],
                   "uploadRespDTOMap":{"1":{"url":"http://127.0.0.1:${server.address.port}/audio/rec_up"}}}"""
            )
            StandInCloud.putJson("m.wearable.audio.stt.start", "true")
            val done = ResultProbe()
            // Starts the transcription with the transfer id from addRecord and waits up to 15 s
            // for done to complete.
            service<AbsTransferService>().transfer(TranscribeParam(fileId, "meeting", 0, "en", null, "en", false), done)
            assertTrue(waitUntil(15000) { done.done })
            assertNull(done.error)
            // All 3000 bytes of the record reached the server.
            assertEquals(3000, stored.size())
            val started = com.alibaba.fastjson.JSON.parseObject(
                StandInCloud.requests("m.wearable.audio.stt.start").single().postData["transcribeParam"] as String
            )
            // The task is started with the record id as key and the storage key from the config as
            // objectKey.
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
        // With an empty record list answered, the full sync is only checked for querying the cloud
        // and finishing without error.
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
        // Builds an MQTT 8500 message from the cloud with eventType cloudSyncSwitch. operate is
        // enable or disable, and time becomes the modifyTime that orders the events.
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
        // Waits for the second change, then sleeps 200 ms so that any late callback would still be
        // counted. Exactly two entries prove that the disable stamped now - 1000 was dropped and
        // the one stamped now + 1000 applied.
        assertTrue(waitUntil { switches.size == 2 })
        Thread.sleep(200)
        assertEquals(2, switches.size)
        assertTrue(!sync.getSwitchState()!!.first!!.enabled)
    }

    @Test
    fun recordsAreMergedInTheirOrder() {
        val ids = listOf("merge_a", "merge_b")
        for ((id, seconds) in ids.zip(listOf(2.0, 3.0))) {
            // WAV records: the merge transcodes them to the recorder's MP3 format
            writeToneWav(File(EarphoneUtils.getFilePath("$id.wav")), seconds)
            val fileId = addRecord(id, "$id.wav")
            // both are in the cloud already, so nothing is uploaded before the merge
            val bits = AttributeBitmap(0L).setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value).value
            // runBlocking on the IO dispatcher holds the test until the row's attribute is
            // updated.
            kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { DaoFactory.getRecordDao().updateExtAttribute(fileId, bits) }
        }
        // The merge request is answered true, and adding the merged record is answered "saved".
        StandInCloud.put("m.wearable.audio.merge", true)
        StandInCloud.putJson("m.wearable.audio.record.add", "\"saved\"")
        val merge = service<AbsRecordMergeService>()
        val accepted = ResultProbe()
        // accepted completes once the merge is taken on, but the merge finishes later, so its
        // status is polled for up to 15 s until it reads STATUS_FINISHED.
        merge.mergeRecordList(ids, accepted)
        assertTrue(waitUntil { accepted.done })
        assertTrue("merge: ${merge.getMergeStatusEvent()}", waitUntil(15000) { merge.getMergeStatusEvent()?.status == MergeStatusEvent.STATUS_FINISHED })
        // The ids are sent comma-joined in the order given, a then b.
        assertEquals("merge_a,merge_b", StandInCloud.requests("m.wearable.audio.merge").single().postData["mergedRecordIds"])
        val mergedId = StandInCloud.requests("m.wearable.audio.merge").single().postData["recordId"] as String
        // the merged record is in the library when the merge is finished, and its MP3 (in the
        // app's files folder, earphone/) lasts as long as both records
        val files = RecordProbe<List<RecordTransferResultBean>>()
        service<AbsRecordDbManagerService>().files(FilesParam(null, null, null, null, null, null, 0, 0, null, 50), files)
        assertTrue(waitUntil { files.done })
        assertTrue(files.value!!.any { it.recordId == mergedId })
        // 2.0 s plus 3.0 s gives 5000 ms, with 120 ms allowed either way.
        assertEquals(5000.0, mp3Millis(File(File(app.filesDir, "earphone"), "$mergedId.mp3")).toDouble(), 120.0)
    }

    @Test
    fun noteFilesArriveOverBleAndAp() {
        // The device list holds only note_1, with localKey k1.
        StandInCloud.putJson("sdk.device.list", """[{"devId":"note_1","name":"Note","localKey":"k1"}]""")
        val folder = File(app.cacheDir, "note-device").apply { mkdirs() }
        // Points the device plugin's file transfer at this folder; the files written here are the
        // ones listed as note_1's waiting files.
        PluginManager.service(IThingDevicePlugin::class.java)!!.fileTransferInstance.folder = folder
        val downloads = service<AbsAIFileDownloadService>()
        // channel 1: BLE; channel 2: the device's Wi-Fi AP, which the phone joins
        for (channel in listOf(1, 2)) {
            // Each round adds a two-channel call of 2 s and a one-channel memo of 3 s, with
            // modification times 100 s apart.
            writeOpusOgg(File(folder, "call$channel.ogg"), 2.0, 2).setLastModified(1_700_000_000_000)
            writeOpusOgg(File(folder, "memo$channel.ogg"), 3.0, 1).setLastModified(1_700_000_100_000)
            val status = RecordProbe<DeviceOfflineFileStatus>()
            downloads.getDeviceOfflineFileStatus("note_1", status)
            assertTrue(waitUntil { status.done })
            val waiting = status.value!!.response.files_waiting
            // Waiting files are listed newest first: the memo's 1_700_000_100_000 ms becomes
            // 1_700_000_100 s, ahead of the call, and durations are given in ms.
            assertEquals(listOf(1_700_000_100L, 1_700_000_000L), waiting.map { it.timeStamp })
            assertEquals(listOf(3000L, 2000L), waiting.map { it.fileDuring })
            val progress = object : IOfflineFilesProgress {
                @Volatile var last: DeviceOfflineFileStatus? = null
                override fun onSuccess(sessionId: Long) {}
                override fun onError(code: String?, error: String?) {}
                override fun onProgress(progress: DeviceOfflineFileStatus) { last = progress }
            }
            // Downloads over this round's channel starting from 0L, and polls progress for up to
            // 20 s until two files have succeeded.
            downloads.loadOfflineFile("note_1", channel, 0L, progress)
            assertTrue("channel $channel: ${progress.last}", waitUntil(20000) { progress.last?.response?.files_successed?.size == 2 })
            val files = RecordProbe<List<RecordTransferResultBean>>()
            service<AbsRecordDbManagerService>().files(FilesParam(null, null, null, null, null, null, 0, 0, null, 50), files)
            assertTrue(waitUntil { files.done })
            // the rows of this round: each with the file's length and channels, its MP3 as long
            val rows = files.value!!.filter { it.deviceId == "note_1" }.sortedBy { it.recordTransferId }.takeLast(2)
            // Sorted by deviceUniqueId, the rows are expected to be the call (2000 ms, format 2),
            // then the memo (3000 ms, format 1), each format equal to the file's channel count.
            assertEquals(listOf(2000L, 3000L), rows.sortedBy { it.deviceUniqueId }.map { it.duration })
            assertEquals(listOf(2, 1), rows.sortedBy { it.deviceUniqueId }.map { it.audioFormat })
            for (row in rows) {
                val mp3 = File(File(app.filesDir, "earphone"), File(row.filePath!!).name)
                // Each row's MP3 in the earphone folder is polled for up to 10 s until its length
                // is within 120 ms of the row's duration.
                assertTrue(waitUntil(10000) { Math.abs(mp3Millis(mp3) - row.duration!!) < 120 })
            }
        }
    }
}
