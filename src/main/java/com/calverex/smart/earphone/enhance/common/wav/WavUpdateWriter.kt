/*
 * Patches the RIFF size at offset 4 and the data size at offset 40 of an existing WAV header and
 * leaves the other bytes untouched.
 */
package com.calverex.smart.earphone.enhance.common.wav

import com.calverex.smart.earphone.enhance.common.api.FileUpdateProperty
import java.io.File
import java.io.RandomAccessFile

class WavUpdateWriter(val wavFile: File, val property: FileUpdateProperty): Runnable {

    override fun run() {
        val chunkSize = property.pcmDataLength + 36

        // 打开文件为读写模式
        val raf = RandomAccessFile(wavFile, "rw")

        // 更新文件大小 (offset 4)
        raf.seek(4)
        // writeInt writes big-endian, so the swapped value is stored little-endian; for example,
        // 1000+36 = 1036 is stored as 0C 04 00 00.
        raf.writeInt(Integer.reverseBytes(chunkSize)) // 注意WAV使用小端序

        // 更新数据大小 (offset 40)
        raf.seek(40)
        raf.writeInt(Integer.reverseBytes(property.pcmDataLength))

        raf.close()
    }
}
