/*
 * Feeds 16-bit stereo PCM to LargeMp3BodyWriter in three appends of growing size, calls
 * flushLeftover before stop, and then asks only that the MP3 file is not empty.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LargeMp3BodyWriterTest {

    @Test
    fun aLargeChunkAfterSmallOnesIsEncoded() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "import.mp3")
        val writer = LargeMp3BodyWriter(file, FileProperty(channels = 2))
        // 16-bit stereo PCM: two short chunks, then one second at once
        writer.append(ByteArray(5000))
        writer.append(ByteArray(9000))
        // At 4 bytes per 16-bit stereo frame this is 16000 frames, against 1250 and 2250 frames in
        // the two earlier appends.
        writer.append(ByteArray(64000))
        writer.flushLeftover()
        writer.stop()
        assertTrue(file.length() > 0)
    }
}
