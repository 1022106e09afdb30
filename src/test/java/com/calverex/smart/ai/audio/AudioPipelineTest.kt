/*
 * Feeds a generated 16 kHz mono tone through the earphone audio stages under Robolectric: the
 * phone microphone record task, its second receive stream, the VAD tasks, and the Opus and MP3
 * transformers. setUp writes the PCM as a WAV file and points WavSource.MIC_PROPERTY at it, so the
 * microphone test expects to read back exactly those samples. tearDown clears the property and
 * deletes the file. The amplitude and VAD assertions check against the tone and silence positions
 * that tone() derives.
 */
package com.calverex.smart.ai.audio

import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeAnalyser
import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneMicRecordTask
import com.calverex.smart.ai.audio.impl.transform.EmptyAudioTransformer
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.impl.transform.PcmToMp3AudioTransformer
import com.calverex.smart.ai.audio.impl.transform.PcmToOpusAudioTransformer
import com.calverex.smart.ai.audio.impl.vad.SileroVadTask
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.earphone.enhance.VadTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.opus.utils.OpusApplicationType
import com.calverex.smart.standin.audio.WavSource
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread

/**
 * The audio pipeline the earphone recorder drives, on a generated WAV: 0.4 s of silence, 1 s of a
 * 440 Hz tone, 0.6 s of silence, 16 kHz mono.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPipelineTest {

    private lateinit var wav: File
    private lateinit var pcm: ByteArray

    @Before
    fun setUp() {
        pcm = tone(silenceMs = 400, toneMs = 1000, tailMs = 600)
        wav = File.createTempFile("speech", ".wav").apply { writeBytes(wavOf(pcm)) }
        System.setProperty(WavSource.MIC_PROPERTY, wav.absolutePath)
    }

    @After
    fun tearDown() {
        System.clearProperty(WavSource.MIC_PROPERTY)
        wav.delete()
    }

    @Test
    fun phoneMicTaskDeliversTheMicrophonePcm() {
        val received = ByteArrayOutputStream()
        val receiver = object : IAudioReceiver {
            override suspend fun onReceive(bytes: ByteArray) = synchronized(received) { received.write(bytes) }
            override suspend fun onReceive2(bytes: ByteArray) {}
            override fun onError(errorCode: String, errorMsg: String) {}
        }
        val task = LiveRecordingPhoneMicRecordTask("PHONE", receiver)
        task.start()
        val end = System.currentTimeMillis() + 6000
        // Polls every 50 ms, for at most 6 s, until the whole 64000 bytes of pcm have arrived.
        while (synchronized(received) { received.size() } < pcm.size && System.currentTimeMillis() < end) Thread.sleep(50)
        task.stop()
        task.onDestroy()
        val got = synchronized(received) { received.toByteArray() }
        assertEquals(pcm.size, got.size)
        // The tone part is loud, the leading silence is silent.
        val amplitude = AmplitudeAnalyser(frameInterval = 1)
        // Bytes 0 to 640 are the first 320 samples, 20 ms of silence, so the amplitude is 0. Bytes
        // 16000 to 16640 are samples 8000 to 8320, 500 ms in, inside the tone that spans 400 to
        // 1400 ms.
        assertEquals(0f, amplitude.putAudioData(got.copyOfRange(0, 640), 1))
        assertTrue(amplitude.putAudioData(got.copyOfRange(16000, 16640), 1)!! > 0.1f)
    }

    @Test
    fun secondStreamGoesThroughTheSecondTransformer() {
        val second = CopyOnWriteArrayList<ByteArray>()
        val receiver = object : IAudioReceiver {
            override suspend fun onReceive(bytes: ByteArray) {}
            override suspend fun onReceive2(bytes: ByteArray) { second.add(bytes) }
            override fun onError(errorCode: String, errorMsg: String) {}
        }
        val task = object : LiveRecordingPhoneMicRecordTask("PHONE", receiver) {
            // A pass-through transformer, so the assertion shows that onReceive2 hands the frame
            // on unchanged and in exactly one callback.
            override fun createAudioTransformer2() = EmptyAudioTransformer(AudioCodec.PCM_L16_16KHZ_MONO)
        }
        val frame = pcm.copyOfRange(16000, 16640)
        runBlocking { task.onReceive2(frame) }
        assertArrayEquals(frame, second.single())
    }

    @Test
    fun vadFindsTheSentence() {
        val starts = CopyOnWriteArrayList<Int>()
        val ends = CopyOnWriteArrayList<Int>()
        val vad = VadTaskFactory.get(2, 16000, 1, object : VadTask.IVadResultListener {
            override fun onStartSpeech(offset: Int, callback: VadTask.IVadResultCallback) {
                starts.add(offset)
                callback.onVadResult(true)
            }
            override fun onSpeeching(data: ByteArray) {}
            override fun onSpeechEnd(offset: Int) { ends.add(offset) }
        })
        vad.init()
        // Feeds 20 ms chunks of 640 bytes; 64000 bytes divide evenly, so minOf only guards against
        // a last partial chunk. The offsets are expected in milliseconds: the start near the tone
        // onset at 400 ms, and the end after the tone stops at 1400 ms but before the file ends at
        // 2000 ms.
        for (i in pcm.indices step 640) vad.putAudioData(pcm.copyOfRange(i, minOf(i + 640, pcm.size)))
        val end = System.currentTimeMillis() + 5000
        while (ends.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        vad.onDestroy()
        assertEquals(1, starts.size)
        assertTrue("speech starts at ${starts[0]} ms", starts[0] in 380..460)
        assertEquals(1, ends.size)
        assertTrue(ends[0] in 1400..2000)
    }

    @Test
    fun sileroVadDropsAudioBeforeInit() {
        val vad = SileroVadTask(16000, 1, "", null)
        // More than the 20 KB ring buffer, with no loop draining it yet.
        val push = thread(isDaemon = true) { vad.putAudioData(pcm.copyOfRange(0, 24000)) }
        // The push thread must end within 2 s, so putAudioData has to return rather than wait for
        // space.
        push.join(2000)
        assertFalse(push.isAlive)
    }

    @Test
    fun sileroVadStreamEndsAfterDestroyWithAPartialFrame() {
        val vad = SileroVadTask(16000, 1, "", null)
        vad.init()
        vad.putAudioData(pcm.copyOfRange(0, 640))
        vad.onDestroy()
        // processStream must return within 2 s once the task is destroyed, even with only 640
        // bytes queued.
        val poll = thread(isDaemon = true) { vad.processStream() }
        poll.join(2000)
        assertFalse(poll.isAlive)
    }

    @Test
    fun opusAndMp3TransformersCodeThePcm() {
        // 120 ms of the tone at 48 kbit/s: six 20 ms packets of 120 bytes.
        val encoder = PcmToOpusAudioTransformer(16000, 1, 48000, 6, OpusApplicationType.VOIP)
        val decoder = OpusToPcmAudioTransformer(16000, 1, 48000, 6)
        // 3840 bytes are 1920 samples, 120 ms, taken from 500 ms into the file, inside the tone;
        // the decoder must give back the same length.
        val frame = pcm.copyOfRange(16000, 16000 + 3840)
        val opus = encoder.input(frame)
        assertEquals(720, opus.size)
        val back = decoder.input(opus)
        assertEquals(3840, back.size)
        // Opus is lossy, so the test requires only a loud enough signal, not the same bytes.
        assertTrue(AmplitudeAnalyser(frameInterval = 1).putAudioData(back, 1)!! > 0.05f)

        val mp3 = PcmToMp3AudioTransformer(16000, 1, 32000).input(pcm)
        // An MP3 frame header starts with 0xFF, the first eight bits of its frame sync.
        assertEquals(0xFF, mp3[0].toInt() and 0xFF)
    }

    private fun tone(silenceMs: Int, toneMs: Int, tailMs: Int): ByteArray {
        // There are 16 samples per millisecond at 16 kHz, so 400 + 1000 + 600 ms give 32000
        // samples, or 64000 bytes.
        val samples = (silenceMs + toneMs + tailMs) * 16
        val buf = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until samples) {
            // The tone spans samples 6400 to 22399 at amplitude 8000 of the 16-bit range; every
            // other sample is 0.
            val inTone = i >= silenceMs * 16 && i < (silenceMs + toneMs) * 16
            buf.putShort(if (inTone) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)).toInt().toShort() else 0)
        }
        return buf.array()
    }

    private fun wavOf(pcm: ByteArray): ByteArray {
        val b = ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
        // Canonical 44-byte WAV header: a chunk size of 36 plus the data length, then a 16-byte
        // fmt chunk with format 1 for PCM, one channel, 16000 Hz, a byte rate of 32000 (16000 ×
        // 2), block align 2 and 16 bits per sample.
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(pcm.size).put(pcm)
        return b.array()
    }
}
