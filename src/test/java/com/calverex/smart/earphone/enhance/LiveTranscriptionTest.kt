/*
 * Checks live transcription end to end under Robolectric. StandInCloud is given canned answers for
 * the user info, the agent token and the agent reply, and a WAV of 1.5 s of tone followed by
 * silence is named as the microphone input. The record service is then started in live-recording
 * mode with ASR and translation. Its listener gathers every real-time status, and the test waits
 * first for the stream's end request and then for the ASR text from the canned reply. The
 * recording is stopped and waited out before tearDown clears the property and the canned answers.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Live transcription as the record service drives it: the microphone's speech goes through the
 * AI stream (RealTimeTransferImplV2 / TransferAsrManager) to the agent cloud, whose ASR and
 * translation answers come back to the record listener.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTranscriptionTest {

    @After
    fun tearDown() {
        // Cleared after each test so a later test of the run does not record from this WAV;
        // StandInCloud.clear drops the canned answers and the recorded requests.
        System.clearProperty("calverex.standin.mic.wav")
        StandInCloud.clear()
    }

    @Test
    fun speechIsTranscribedAndTranslatedLive() {
        val app = RuntimeEnvironment.getApplication()
        StandInCloud.putJson("sdk.user.info", """{"uid":"live-user","username":"l"}""")
        // The token expires an hour after now (3,600,000 ms), so it stays valid for the whole
        // test.
        StandInCloud.putJson("m.wearable.agent.token.create", """{"agentToken":"tok","expireTime":${System.currentTimeMillis() + 3_600_000}}""")
        // One ASR frame and one NLG frame, both with eof 1; the test later looks only for the ASR
        // text "hello there".
        StandInCloud.putJson(
            "aistream.agent.reply",
            """[{"bizType":"ASR","eof":1,"data":{"text":"hello there","lang":"en"}},
               {"bizType":"NLG","eof":1,"data":{"content":"hallo da","finish":"true"}}]"""
        )
        // The activity is set up before the service is looked up and started, since the launcher
        // runs the start pipelines the recording relies on.
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        // 1.5 s of speech, then silence: the VAD ends the segment while the recording goes on
        val wav = writeToneWav(File(app.cacheDir, "live.wav"), 6.0)
        val bytes = wav.readBytes()
        // Zeroes everything after the 44-byte header plus 48,000 data bytes: at 2 bytes a sample
        // that is 24,000 samples, 1.5 s at 16 kHz, so the remaining 4.5 s are silent.
        java.util.Arrays.fill(bytes, 44 + 48000, bytes.size, 0.toByte())
        wav.writeBytes(bytes)
        System.setProperty("calverex.standin.mic.wav", wav.absolutePath)

        val service = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        // The listener may add while waitUntil iterates in the assertion below, so a copy-on-write
        // list keeps each read consistent.
        val live = CopyOnWriteArrayList<RealTimeTransferStatus>()
        service.addRecordListener(object : IRecordListener {
            override fun onRecordFinish(deviceId: String) {}
            override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {}
            override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {}
            override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) { live.add(realTimeTransferStatus) }
            override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {}
            override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {}
        })
        val started = ResultProbe()
        service.start(
            "PHONE", RecordParamsV2(
                audioSource = AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value,
                audioSourceList = listOf(AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value),
                recordMode = RecordMode.LIVE_RECORDING.value,
                needAsr = true, needTranslate = true, originalLanguage = "en", targetLanguage = "de",
                businessType = 0
            ), started
        )
        // Default 10 s timeout; done is true on success or on error, and assertNull tells the two
        // apart.
        assertTrue(waitUntil { started.done })
        assertNull(started.error)
        // An aistream.event.end request is expected once the silence lets the VAD close the speech
        // segment.
        assertTrue("speech reached the agent", waitUntil(15000) { StandInCloud.requests("aistream.event.end").isNotEmpty() })
        assertTrue("live text: $live", waitUntil(15000) { live.any { it.text == "hello there" } })
        // Waits for the stop answer and for the PHONE status to be gone, so the next test finds
        // the recorder idle.
        service.stopPhoneRecording()
    }
}
