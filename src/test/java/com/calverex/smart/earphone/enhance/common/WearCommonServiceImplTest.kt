/*
 * Checks the WAV path of the common service's file handler from end to end. The service is looked
 * up, a file is created for 16 kHz mono, PCM bytes are written, finish is called, and the file is
 * read back. Create, write and finish run in that order, each with the same file type and
 * property.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WearCommonServiceImplTest {

    @Test
    fun wavCreatorWritesHeaderAndPcm() {
        val files = MicroContext.findServiceByInterface<AbsWearCommonService>(AbsWearCommonService::class.java.name)
            .fileHandler()
        val property = FileProperty(sampleRate = 16000, channels = 1)
        val wav = files.createFile(FileType.WAV, property, "note_1.wav", "rec_wav")
        assertNotNull(wav)
        // The repeating 0 to 49 pattern makes any shifted, dropped or reordered byte show up in
        // the tail comparison below.
        val pcm = ByteArray(3200) { (it % 50).toByte() }
        files.writeFile(FileType.WAV, wav!!, pcm, InputFormat.PCM, property)
        files.finish(FileType.WAV, wav)

        // 44 header bytes plus 3200 PCM bytes make 3244. The length is polled because the file may
        // still be growing after finish returns.
        assertTrue("written: ${wav.length()}", waitUntil { wav.length() >= 44 + pcm.size })
        val bytes = wav.readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals("WAVE", String(bytes, 8, 4))
        assertEquals(pcm.toList(), bytes.copyOfRange(bytes.size - pcm.size, bytes.size).toList())
    }
}
