/*
 * Writes a 44-byte little-endian PCM WAV header for 16-bit samples and replaces any existing file
 * content with it.
 */
package com.calverex.smart.earphone.enhance.common.wav

import com.calverex.smart.earphone.enhance.common.api.FileProperty
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WavHeaderWriter(val file: File, val property: FileProperty): Runnable {

    override fun run() {
        val channels = property.channels
        // For example, 16000 Hz stereo gives 16000*2*2 = 64000 bytes per second and a blockAlign
        // of 4.
        val byteRate = property.sampleRate * channels * 2
        val blockAlign = channels * 2
        // 36 is the 44-byte header minus the 8 bytes of the RIFF id and size fields.
        val chunkSize = property.pcmDataLength + 36 // 数据块大小 = PCM数据长度 + 36字节

        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)

        // RIFF chunk
        header.put("RIFF".toByteArray())
        header.putInt(chunkSize)
        header.put("WAVE".toByteArray())

        // fmt chunk
        header.put("fmt ".toByteArray())
        header.putInt(16) // fmt chunk大小
        header.putShort(1) // 音频格式：1=PCM
        header.putShort(channels.toShort()) // 通道数
        header.putInt(property.sampleRate) // 采样率
        header.putInt(byteRate) // 字节率
        header.putShort(blockAlign.toShort()) // 块对齐
        header.putShort(16) // 位深度

        // data chunk
        header.put("data".toByteArray())
        header.putInt(property.pcmDataLength) // 数据大小

        // This stream is not in append mode, so it truncates the file; it has to run before any
        // body appends.
        FileOutputStream(file).use {
            it.write(header.array())
        }
    }
}
