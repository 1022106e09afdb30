/*
 * Feeds ten seconds of seeded noise as the phone microphone, starts a live phone recording and
 * moves the recorder's frame counter to just short of the first quality check. The native-ability
 * listener collects the quality prompts. The test expects exactly one, marked to be shown and with
 * an SNR value below 0.3. The recording is stopped and waited out before the property is cleared.
 */
package com.calverex.smart.earphone.enhance.ability

import com.calverex.smart.api.MicroContext
import com.calverex.smart.appshell.activity.AppShellActivity
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo
import com.calverex.smart.earphone.enhance.api.listener.INativeAbilityListener
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.waitUntil
import com.calverex.smart.earphone.enhance.startPhoneRecording
import com.calverex.smart.earphone.enhance.stopPhoneRecording
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ln
import kotlin.math.abs

/**
 * The 5-minute quality check of a phone-microphone recording: 5 s of noise (no speech, low SNR)
 * make the JS side's native-ability listener hear the poor-quality prompt.
 */
@RunWith(RobolectricTestRunner::class)
class RecordQualityPromptTest {

    @After
    fun tearDown() {
        System.clearProperty("calverex.standin.mic.wav")
    }

    /** 16 kHz mono WAV of Laplacian noise. */
    private fun noiseWav(file: File, seconds: Int): File {
        // Fixed seed 7, so every run writes the same noise.
        val random = Random(7)
        val samples = seconds * 16000
        // Header and samples share one buffer: 44 bytes plus 2 per sample, e.g. 10 s gives 160,000
        // samples and 320,044 bytes.
        val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        data.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
        data.put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) {
            val u = random.nextDouble() - 0.5
            // Inverse-CDF sampling of a Laplace distribution with scale 1500: u in [-0.5, 0.5)
            // keeps its sign and goes through -ln(1 - 2|u|); e.g. u = 0.25 gives 1500 * ln 2,
            // about 1040.
            val v = -1500 * Math.signum(u) * ln(1 - 2 * abs(u))
            // Clamped to the 16-bit range, so the far tails clip at ±32767.
            data.putShort(v.coerceIn(-32767.0, 32767.0).toInt().toShort())
        }
        file.writeBytes(data.array())
        return file
    }

    @Test
    fun noisyRecordingPromptsForBetterQuality() {
        val app = RuntimeEnvironment.getApplication()
        // The activity set-up comes first, so the launcher's start pipelines have run before
        // recording.
        Robolectric.buildActivity(AppShellActivity::class.java).setup()
        System.setProperty("calverex.standin.mic.wav", noiseWav(File(app.cacheDir, "noise.wav"), 10).absolutePath)
        val prompts = CopyOnWriteArrayList<RecordQualityInfo>()
        MicroContext.findServiceByInterface<AbsAiRecordNativeAbilityService>(AbsAiRecordNativeAbilityService::class.java.name)
            .addNativeAbilityListener(object : INativeAbilityListener {
                override fun onBTConnectChange(info: BTConnectedStatus) {}
                override fun onPhoneBatteryChange(info: PhoneBatteryInfo) {}
                override fun onRecordQualityChange(info: RecordQualityInfo) { prompts.add(info) }
            })
        val record = MicroContext.findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)
        record.startPhoneRecording()
        // the check runs every 5 minutes of recording: skip to just before the first one
        RecordExecutorManager.frameCount.set(5 * 60 * 50 - 10)
        // Twelve seconds covers the 10-frame gap plus the check's own work.
        assertTrue("prompt: $prompts", waitUntil(12000) { prompts.isNotEmpty() })
        // single also fails if more than one prompt arrived.
        assertTrue(prompts.single().needShow && prompts.single().snrValue < 0.3)
        record.stopPhoneRecording()
    }
}
