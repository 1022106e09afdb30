/*
 * Checks the import task end to end. A receiver collects every PCM chunk and opens a latch on
 * either completion or a fatal error. Each test builds an input (a one-second 8 kHz mono WAV, or a
 * text file named .mp3), starts the task from FileImportTaskFactory and waits up to 10 s. The
 * result is judged by the collected byte count and by the fatal code, which stays null on success.
 */
package com.calverex.smart.ai.audio.impl.file_task

import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.earphone.enhance.FileImportTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * File import as the import executor starts it: a picked WAV (8 kHz mono) comes out as 16 kHz
 * stereo PCM chunks; a file that is no audio fails with "cannot be decoded".
 */
@RunWith(RobolectricTestRunner::class)
class FileImportTaskTest {

    private class Receiver : IAudioFileImporterReceiver {
        val pcm = ByteArrayOutputStream()
        val done = CountDownLatch(1)
        /**
         * Set from the task's thread before done counts down, and read by the test after await.
         */
        @Volatile var fatal: Int? = null
        override fun onReceive(bytes: PooledByteArray) {
            // Copied out before release, since release hands the pooled buffer back.
            synchronized(pcm) { pcm.write(bytes.buffer) }
            bytes.release()
        }
        override fun onError(errorCode: String, errorMsg: String) {}
        /**
         * Either completion or a fatal error ends the wait, so the tests check fatal to tell the
         * two apart.
         */
        override fun onComplete() = done.countDown()
        override fun onFatalError(errorCode: Int?, errorMsg: String) { fatal = errorCode; done.countDown() }
    }

    @Test
    fun wavIsDecodedToTheOutputFormat() {
        // 8000 samples give 16000 data bytes; the header's byte rate is 8000 × 2 = 16000.
        val samples = 8000 // one second at 8 kHz
        val b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(samples * 2)
        // A 300 Hz tone at amplitude 4000, so the input is not silent.
        for (i in 0 until samples) b.putShort((4000 * Math.sin(2 * Math.PI * 300 * i / 8000)).toInt().toShort())
        val wav = File.createTempFile("import", ".wav").apply { writeBytes(b.array()) }

        val receiver = Receiver()
        val task = FileImportTaskFactory.create(wav.absolutePath, receiver)
        task.start()
        assertTrue(receiver.done.await(10, TimeUnit.SECONDS))
        assertEquals(null, receiver.fatal)
        // 1 s at 16 kHz, 2 channels, 16 bit
        assertEquals(64000, synchronized(receiver.pcm) { receiver.pcm.size() })
        task.stop()
    }

    @Test
    fun aFileThatIsNoAudioCannotBeDecoded() {
        // Text content behind an .mp3 name, so decoding, not the extension, decides the failure.
        val text = File.createTempFile("notes", ".mp3").apply { writeText("no audio in here") }
        val receiver = Receiver()
        FileImportTaskFactory.create(text.absolutePath, receiver).start()
        assertTrue(receiver.done.await(10, TimeUnit.SECONDS))
        assertEquals(FileImportStatus.FILE_FORMAT_ERROR_CANNOT_DECODE.code, receiver.fatal)
    }
}
