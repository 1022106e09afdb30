/*
 * Records six seconds of tone from the phone microphone through the record service and checks
 * every output: amplitude callbacks, the MP3 file and the database row. The listener collects
 * status beans and amplitudes, and the record id comes from the first status that carries one, or
 * else from getRecordStatus. After the stop, the test looks for a fresh MP3 in the recorder's
 * folder and reads the row of the first channel. It then waits until the row's duration and the
 * MP3's decoded length agree.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RecordServiceImplTest {

    @After
    fun tearDown() {
        // Only the microphone property needs clearing, as this test registers no StandInCloud
        // answers.
        System.clearProperty("calverex.standin.mic.wav")
    }

    @Test
    fun phoneMicRecordingGivesMp3AmplitudesAndRow() {
        val app = RuntimeEnvironment.getApplication()
        // the launcher runs the start pipelines (the recorder's observers save the record row)
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        // Six seconds of unbroken tone, long enough for the 20 amplitude values awaited below.
        val wav = writeToneWav(File(app.cacheDir, "mic.wav"), 6.0)
        System.setProperty("calverex.standin.mic.wav", wav.absolutePath)

        val service = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        val statuses = CopyOnWriteArrayList<RecordStatusBean>()
        val amplitudes = CopyOnWriteArrayList<Double>()
        service.addRecordListener(object : IRecordListener {
            override fun onRecordFinish(deviceId: String) {}
            override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {
                recordStatusBean?.let { statuses.add(it) }
            }
            override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {
                amplitudes.add(amplitude)
            }
            override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) {}
            override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {}
            override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {}
        })

        val started = ResultProbe()
        val params = RecordParamsV2(
            audioSource = AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value,
            audioSourceList = listOf(AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value),
            recordMode = RecordMode.LIVE_RECORDING.value,
            needAmplitude = true,
            businessType = 0
        )
        // Start time rounded down to whole seconds, since file modification times may be coarser
        // than milliseconds; e.g. 1,700,000,123,456 ms becomes 1,700,000,123,000.
        val startedAt = System.currentTimeMillis() / 1000 * 1000
        service.start("PHONE", params, started)
        // Waits for either answer; the error text goes into the failure message.
        assertTrue("start answered: ${started.error}", waitUntil { started.ok > 0 || started.error != null })
        assertEquals(null, started.error)
        // The first non-empty record id from the status updates; if none has arrived yet, the
        // current PHONE status is asked.
        val recordId = statuses.mapNotNull { it.recordId }.firstOrNull { it.isNotEmpty() }
            ?: service.getRecordStatus("PHONE")?.recordId
        assertNotNull(recordId)

        // the stand-in microphone plays the WAV at real time; the MP3 writer flushes about every 2 s of audio
        assertTrue("amplitudes", waitUntil(15000) { amplitudes.size >= 20 })
        // A non-zero maximum shows tone, not silence, reached the recorder.
        assertTrue("tone is heard", amplitudes.max() > 0.0)
        // the file the recorder writes (its folder is the one of the first Application of the test run)
        val recording = com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.recordingFile
        val stopped = ResultProbe()
        service.stop("PHONE", stopped)
        assertTrue("stop answered", waitUntil { stopped.ok > 0 || stopped.error != null })

        // The fallback path names the file after the record id.
        val mp3 = recording ?: File(File(app.filesDir, "earphone"), "$recordId.mp3")
        // an MP3 of this recording in the recorder's folder (earlier tests of the run leave theirs)
        val written = { mp3.parentFile?.listFiles()?.any { it.name.endsWith(".mp3") && it.length() > 0 && it.lastModified() >= startedAt } == true }
        assertTrue("mp3 written: ${mp3.parentFile?.list()?.toList()}", waitUntil { written() })
        val db = RecordDbManger.getInstance(app)
        // the row carries the record id of the first channel ("<recordId>_0")
        val rowId = if (recordId!!.endsWith("_0")) recordId else "${recordId}_0"
        // the row is written at the start and gets its duration as the recording goes and when the stop has finished the file
        val duration = { runBlocking { db.getFileByRecordId(rowId) }?.duration ?: 0L }
        assertTrue("record row $rowId with a duration", waitUntil { duration() > 0L })
        // the MP3 lasts as long as the recording: its tail is written before the file is closed
        assertTrue("MP3 of ${mp3Millis(mp3)} ms of a ${duration()} ms recording", waitUntil { Math.abs(mp3Millis(mp3) - duration()) < 120 })
    }
}
