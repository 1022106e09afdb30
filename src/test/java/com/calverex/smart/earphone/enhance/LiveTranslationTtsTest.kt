/*
 * Checks that a face-to-face translation spoken back by TTS is played on the phone. StandInCloud
 * supplies the user, the token and an ASR plus NLG reply, and a WAV of 1.5 s of tone then silence
 * is named as microphone input. The record service starts with needAsr, needTranslate and needTts.
 * The listener collects real-time statuses until one carries the translation, and a counter of
 * played sound bytes, read before the start, must then grow by at least 16,000. The recording is
 * stopped and waited out before tearDown clears the property and the canned answers.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.audioengine.ThingVoiceDetectorManager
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
 * Face-to-face translation with TTS on the phone microphone: the agent's translation comes back
 * spoken (MP3), the executor's system TTS player decodes it and the phone's speaker plays it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTranslationTtsTest {

    @After
    fun tearDown() {
        // Cleared so later tests of the run do not record from this WAV; clearing StandInCloud
        // drops this test's canned answers.
        System.clearProperty("calverex.standin.mic.wav")
        StandInCloud.clear()
    }

    @Test
    fun translationIsSpokenOnThePhoneSpeaker() {
        val app = RuntimeEnvironment.getApplication()
        StandInCloud.putJson("sdk.user.info", """{"uid":"tts-user","username":"t"}""")
        // Token valid for an hour from now, longer than any wait in the test.
        StandInCloud.putJson("m.wearable.agent.token.create", """{"agentToken":"tts-tok","expireTime":${System.currentTimeMillis() + 3_600_000}}""")
        // The NLG content "guten Morgen" is both the translateText the assertion waits for and the
        // text the TTS speaks.
        StandInCloud.putJson(
            "aistream.agent.reply",
            """[{"bizType":"ASR","eof":1,"data":{"text":"good morning","lang":"en"}},
               {"bizType":"NLG","eof":1,"data":{"content":"guten Morgen","finish":"true"}}]"""
        )
        // Set up before the service is used, as the launcher runs the start pipelines the
        // recording needs.
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        val wav = writeToneWav(File(app.cacheDir, "f2f.wav"), 6.0)
        val bytes = wav.readBytes()
        // Keeps the first 48,000 data bytes after the 44-byte header (1.5 s at 16 kHz, 16-bit) and
        // zeroes the rest, so the VAD can end the speech segment.
        java.util.Arrays.fill(bytes, 44 + 48000, bytes.size, 0.toByte())
        wav.writeBytes(bytes)
        System.setProperty("calverex.standin.mic.wav", wav.absolutePath)

        val service = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        // Copy-on-write since the listener may add while the wait iterates.
        val live = CopyOnWriteArrayList<RealTimeTransferStatus>()
        service.addRecordListener(object : IRecordListener {
            override fun onRecordFinish(deviceId: String) {}
            override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {}
            override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {}
            override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) { live.add(realTimeTransferStatus) }
            override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {}
            override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {}
        })
        // Snapshot taken before the start, so only bytes played during this recording count toward
        // the 16,000-byte threshold.
        val soundBefore = ThingVoiceDetectorManager.soundBytesPlayed()
        val started = ResultProbe()
        // Face-to-face mode with needTts is what makes the translation spoken; the source settings
        // match the live transcription test.
        service.start(
            "PHONE", RecordParamsV2(
                audioSource = AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value,
                audioSourceList = listOf(AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value),
                recordMode = RecordMode.FACE_TO_FACE_TRANSLATION.value,
                needAsr = true, needTranslate = true, needTts = true,
                originalLanguage = "en", targetLanguage = "de", businessType = 0
            ), started
        )
        assertTrue(waitUntil { started.done })
        assertNull(started.error)
        // Waits up to 15 s for a status with the NLG content as translateText; on failure the
        // message lists every status seen.
        assertTrue("translation: $live", waitUntil(15000) { live.any { it.translateText == "guten Morgen" } })
        // "guten Morgen" is spoken as 12 x 60 ms of tone: at least half a second of sound is heard
        assertTrue("spoken: ${ThingVoiceDetectorManager.soundBytesPlayed() - soundBefore}",
            waitUntil(10000) { ThingVoiceDetectorManager.soundBytesPlayed() - soundBefore >= 16000 })
        // Stops and waits until the PHONE status is gone.
        service.stopPhoneRecording()
    }
}
