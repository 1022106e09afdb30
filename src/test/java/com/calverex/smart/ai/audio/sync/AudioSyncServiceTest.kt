/*
 * Runs the recording sync micro-services end to end under Robolectric, against a local HttpServer
 * acting as object storage and a StandInCloud primed with JSON for each cloud API name. Tests
 * register a SyncObserver whose listeners forward only the finish and failed-batch callbacks to
 * lambdas, then wait on latches or queues with 20 s timeouts. They cover an encrypted upload
 * followed by a download that decrypts to the same bytes, an upload without a key, offline batches
 * that must each finish, a failed batch listing only its own records, the upload body's buffer
 * return and the cloud record list.
 */
package com.calverex.smart.ai.audio.sync

import android.net.ConnectivityManager
import com.calverex.smart.ai.audio.sync.api.DownloadListener
import com.calverex.smart.ai.audio.sync.api.UploadListener
import com.calverex.smart.ai.audio.sync.api.ttt.SyncObserver
import com.calverex.smart.ai.audio.sync.upload.ProgressRequestBody
import com.calverex.smart.ai.audio.sync.upload.UploadProgressListener
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Recording sync through the micro-services the start registers: a local recording is encrypted,
 * PUT to the object storage URL the cloud hands out and reported; a cloud recording is downloaded
 * and decrypted back to the same bytes; the record metadata list comes from the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class AudioSyncServiceTest {

    /**
     * Object storage contents keyed by request path. A PUT stores the body here, and a GET serves
     * it back or answers 404.
     */
    private val objects = ConcurrentHashMap<String, ByteArray>()
    private lateinit var server: HttpServer
    private val audio = ByteArray(5000) { (it * 7).toByte() }
    /**
     * A 16-byte key and IV, the sizes AES-128-CBC needs. The same pair is listed for rec-up and
     * rec-down, so the download of rec-down can decrypt what was uploaded for rec-up.
     */
    private val key = Base64.getEncoder().encodeToString(ByteArray(16) { it.toByte() })
    private val iv = Base64.getEncoder().encodeToString(ByteArray(16) { (15 - it).toByte() })

    /**
     * Looked up from MicroContext on every access.
     */
    private val sync: AbsAudioSyncService
        get() = MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name)

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            if (ex.requestMethod == "PUT") {
                objects[path] = ex.requestBody.readBytes()
                // The ETag is sent quoted, as the HTTP header format requires.
                ex.responseHeaders.add("ETag", "\"etag-$path\"")
                // A length of -1 means the response has no body.
                ex.sendResponseHeaders(200, -1)
            } else {
                val body = objects[path]
                if (body == null) ex.sendResponseHeaders(404, -1) else {
                    ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
                }
            }
            ex.close()
        }
        server.start()
        StandInCloud.clear()
        // Every test starts from a cleared StandInCloud with this user and the keys for rec-up and
        // rec-down; tests that need other answers overwrite them.
        StandInCloud.putJson("sdk.user.info", """{"uid":"user-sync","username":"s"}""")
        StandInCloud.putJson(
            "m.wearable.audio.record.encrypt.query",
            """[{"recordId":"rec-up","encryKey":"$key","ivNonce":"$iv","authTag":"","encryAlgo":"AES-128-CBC"},
                {"recordId":"rec-down","encryKey":"$key","ivNonce":"$iv","authTag":"","encryAlgo":"AES-128-CBC"}]"""
        )
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private val url get() = "http://127.0.0.1:${server.address.port}"

    private fun earphoneDir() = File(MicroContext.getApplication().filesDir, "earphone").apply { mkdirs() }

    private fun syncObserver(
        downloadFinished: (MutableList<RecordFile>, MutableList<RecordFile>) -> Unit = { _, _ -> },
        downloadFailedBatch: (MutableList<RecordFile>) -> Unit = {},
        uploadFinished: (MutableList<RecordFile>, MutableList<RecordFile>) -> Unit,
    ) = SyncObserver(
        downloadListener = object : DownloadListener {
            override fun onStart() {}
            override fun onPause() {}
            override fun onFinish(succeedRecords: MutableList<RecordFile>, failedRecords: MutableList<RecordFile>) =
                downloadFinished(succeedRecords, failedRecords)
            override fun downloading(recordFile: RecordFile, downloadedBytes: Long, totalBytes: Long, progressPercent: Int) {}
            override fun downloadError(recordFile: RecordFile, errorCode: String, errorMsg: String) {}
            override fun downloadErrorBatch(recordFiles: MutableList<RecordFile>, errorCode: Int, errorMsg: String) =
                downloadFailedBatch(recordFiles)
            override fun downloadSuccess(recordFile: RecordFile) {}
        },
        syncListener = object : UploadListener {
            override fun onStart() {}
            override fun onPause() {}
            override fun onFinish(succeedRecords: MutableList<RecordFile>, failedRecords: MutableList<RecordFile>) =
                uploadFinished(succeedRecords, failedRecords)
            override fun uploading(recordFile: RecordFile, progress: Int) {}
            override fun uploadSuccess(recordFile: RecordFile) {}
            override fun uploadError(recordFile: RecordFile, errorCode: String, errorMsg: String) {}
            override fun onError(errorCode: Int?, errorMsg: String) {}
        },
    )

    @Test
    fun uploadThenDownloadGivesTheSameAudio() {
        File(earphoneDir(), "rec-up.mp3").writeBytes(audio)
        // The automatic upload below picks up this row, which carries DEAL_SUCCEED in its rec-up
        // sync state bits.
        val upBits = AttributeBitmap(0L).setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value).value
        runBlocking(Dispatchers.IO) {
            DaoFactory.getRecordDao().addRecordFile(RecordFile(recordId = "rec-up", filePath = "rec-up.mp3", duration = 1000, extAttribute = upBits))
        }
        // One part of 1 MiB, whose PUT URL points at the local server under /audio/rec-up, the
        // path asserted below.
        StandInCloud.putJson(
            "m.wearable.storage.sync.config.get",
            """{"uploadId":"u1","partSize":1048576,"partNumberList":[1],"bucketName":"b","storageKey":"audio/rec-up",
                "uploadRespDTOMap":{"1":{"url":"$url/audio/rec-up"}}}"""
        )
        StandInCloud.put("m.wearable.storage.multipart.complete", true)
        StandInCloud.put("m.wearable.audio.record.file.sync.update", true)

        val uploaded = CountDownLatch(1)
        val downloaded = CountDownLatch(1)
        val succeeded = mutableListOf<String?>()
        val observer = syncObserver(
            downloadFinished = { succeedRecords, _ -> succeeded.addAll(succeedRecords.map { it.recordId }); downloaded.countDown() },
            uploadFinished = { succeedRecords, _ -> succeeded.addAll(succeedRecords.map { it.recordId }); uploaded.countDown() },
        )
        sync.addSyncObserver(observer)

        sync.startUploadAudioAutomatically()
        assertTrue(uploaded.await(20, TimeUnit.SECONDS))
        assertEquals(listOf<String?>("rec-up"), succeeded)
        val stored = objects["/audio/rec-up"]!!
        // The stored object must differ from the plain audio, which shows it was encrypted before
        // the PUT.
        assertFalse(stored.contentEquals(audio))
        val row = runBlocking(Dispatchers.IO) { DaoFactory.getRecordDao().getRecordFileByRecordId("rec-up")!! }
        assertEquals(AttributeBitmap.CommonState.DEAL_SUCCEED.value, AttributeBitmap(row.extAttribute).audioUpSyncState)
        // The sync update report must carry the storage key from the config.
        assertTrue(StandInCloud.requests("m.wearable.audio.record.file.sync.update").single().postData.toString().contains("audio/rec-up"))

        val cloudRecord = RecordFile(recordId = "rec-down", extAttribute = AttributeBitmap(0L).setFromCloud(true).value)
        runBlocking(Dispatchers.IO) { DaoFactory.getRecordDao().addRecordFile(cloudRecord) }
        // The download URL is the object uploaded for rec-up, and cloudFileSize is its encrypted
        // size.
        StandInCloud.putJson(
            "m.wearable.audio.file.download.url.get",
            """[{"recordId":"rec-down","fileUrl":"$url/audio/rec-up","fileName":"rec-down.mp3","expireTime":0,"cloudFileSize":${stored.size}}]"""
        )
        sync.startDownloadAudio(arrayListOf(cloudRecord), true)
        assertTrue(downloaded.await(20, TimeUnit.SECONDS))
        // succeeded collects both finish callbacks, so it holds the upload result followed by the
        // download result.
        assertEquals(listOf<String?>("rec-up", "rec-down"), succeeded)
        // The decrypted file lands in the same earphone directory, under the fileName the cloud
        // gave.
        assertArrayEquals(audio, File(earphoneDir(), "rec-down.mp3").readBytes())
        sync.removeSyncObserver(observer)
    }

    @Test
    fun uploadOfRecordsWithoutAKeyFinishes() {
        // Switches to another user. The encrypt query from setUp lists only rec-up and rec-down,
        // so rec-nokey has no key, and the upload must still finish and report it among the failed
        // records.
        StandInCloud.putJson("sdk.user.info", """{"uid":"user-nokey","username":"n"}""")
        File(earphoneDir(), "rec-nokey.mp3").writeBytes(audio)
        val upBits = AttributeBitmap(0L).setRecUpSyncState(AttributeBitmap.CommonState.DEAL_SUCCEED.value).value
        runBlocking(Dispatchers.IO) {
            DaoFactory.getRecordDao().addRecordFile(RecordFile(recordId = "rec-nokey", filePath = "rec-nokey.mp3", duration = 1000, extAttribute = upBits))
        }
        val finished = CountDownLatch(1)
        val failed = mutableListOf<String?>()
        val observer = syncObserver(uploadFinished = { _, failedRecords ->
            failed.addAll(failedRecords.map { it.recordId }); finished.countDown()
        })
        sync.addSyncObserver(observer)

        sync.startUploadAudioAutomatically()
        assertTrue(finished.await(20, TimeUnit.SECONDS))
        assertEquals(listOf<String?>("rec-nokey"), failed)
        sync.removeSyncObserver(observer)
    }

    @Test
    fun eachDownloadBatchFailedOfflineFinishes() {
        // With no active network every batch fails; each of the two calls must produce its own
        // onFinish listing only its own record.
        shadowOf(MicroContext.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val finished = LinkedBlockingQueue<List<String?>>()
        val observer = syncObserver(
            downloadFinished = { _, failedRecords -> finished.add(failedRecords.map { it.recordId }) },
            uploadFinished = { _, _ -> },
        )
        sync.addSyncObserver(observer)

        sync.startDownloadAudio(arrayListOf(RecordFile(recordId = "rec-off-1")), true)
        assertEquals(listOf<String?>("rec-off-1"), finished.poll(20, TimeUnit.SECONDS))
        sync.startDownloadAudio(arrayListOf(RecordFile(recordId = "rec-off-2")), true)
        assertEquals(listOf<String?>("rec-off-2"), finished.poll(20, TimeUnit.SECONDS))
        sync.removeSyncObserver(observer)
    }

    @Test
    fun aFailedDownloadBatchListsOnlyItsOwnRecords() {
        val requested = CountDownLatch(1)
        val release = CountDownLatch(1)
        // HttpServer routes /slow to this more specific context rather than the root one. The
        // handler holds the request until release, keeping rec-slow in progress while the offline
        // batches run, and then answers 404.
        server.createContext("/slow") { ex ->
            requested.countDown(); release.await(20, TimeUnit.SECONDS); ex.sendResponseHeaders(404, -1); ex.close()
        }
        // Replaces the setUp keys so that only rec-slow has one.
        StandInCloud.putJson(
            "m.wearable.audio.record.encrypt.query",
            """[{"recordId":"rec-slow","encryKey":"$key","ivNonce":"$iv","authTag":"","encryAlgo":"AES-128-CBC"}]"""
        )
        StandInCloud.putJson(
            "m.wearable.audio.file.download.url.get",
            """[{"recordId":"rec-slow","fileUrl":"$url/slow","fileName":"rec-slow.mp3","expireTime":0,"cloudFileSize":10}]"""
        )
        val failedBatches = LinkedBlockingQueue<List<String?>>()
        val finished = CountDownLatch(1)
        val observer = syncObserver(
            downloadFinished = { _, _ -> finished.countDown() },
            downloadFailedBatch = { recordFiles -> failedBatches.add(recordFiles.map { it.recordId }) },
            uploadFinished = { _, _ -> },
        )
        sync.addSyncObserver(observer)
        sync.startDownloadAudio(arrayListOf(RecordFile(recordId = "rec-slow")), true)
        // Waits until the slow download has reached the server before going offline.
        assertTrue(requested.await(20, TimeUnit.SECONDS))

        shadowOf(MicroContext.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        sync.startDownloadAudio(arrayListOf(RecordFile(recordId = "rec-off-a")), true)
        // Each offline batch's failed-batch callback must list only that batch's record, not
        // rec-slow, which is still in progress, and not the earlier batch.
        assertEquals(listOf<String?>("rec-off-a"), failedBatches.poll(20, TimeUnit.SECONDS))
        sync.startDownloadAudio(arrayListOf(RecordFile(recordId = "rec-off-b")), true)
        assertEquals(listOf<String?>("rec-off-b"), failedBatches.poll(20, TimeUnit.SECONDS))

        release.countDown()
        // Once released, the 404 ends rec-slow and the downloads finish.
        assertTrue(finished.await(20, TimeUnit.SECONDS))
        sync.removeSyncObserver(observer)
    }

    @Test
    fun uploadBodyHandsItsBufferBackOnce() {
        // 3 × DEFAULT_BUFFER_SIZE bytes, so the body is larger than one buffer of that size.
        val file = File(earphoneDir(), "body.mp3").apply { writeBytes(ByteArray(3 * DEFAULT_BUFFER_SIZE)) }
        val pool = ByteArrayPool.getInstance()
        // Empties the pool, so nothing but what writeTo hands back can be in it.
        pool.clear()
        ProgressRequestBody(file, null, object : UploadProgressListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long, percent: Int, done: Boolean) {}
        }).writeTo(okio.Buffer())
        // If the body gave its buffer back twice, the pool could hand the same array to both
        // calls; the two must be different objects.
        assertNotSame(pool.obtainBuffer(DEFAULT_BUFFER_SIZE), pool.obtainBuffer(DEFAULT_BUFFER_SIZE))
    }

    @Test
    fun cloudRecordListComesFromTheCloud() = runBlocking {
        StandInCloud.putJson(
            "m.wearable.audio.record.list.query",
            """[{"recordId":"c1","name":"cloud meeting","recordTime":1000,"duration":3}]"""
        )
        val service: RecordDataSyncService = MicroContext.findServiceByInterface(RecordDataSyncService::class.java.name)
        // The flow's first value pairs the fetched list with a success flag.
        val (list, ok) = service.getCloudRecordList("user-sync").first()
        assertTrue(ok)
        assertEquals("c1", list.single().recordId)
        // The conversion to a local record keeps the cloud name.
        assertEquals("cloud meeting", service.convertCloudRecordToLocal(list.single()).name)
    }
}
