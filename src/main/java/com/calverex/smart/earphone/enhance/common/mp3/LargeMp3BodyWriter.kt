/*
 * Encodes PCM to MP3 on the caller's thread and appends the result to a file opened in append
 * mode. append stores each chunk in a growable leftover buffer, cuts it into whole frames, encodes
 * each frame and batches the encoded bytes in an 8 KB direct buffer before writing them through
 * the file channel. flushLeftover encodes the last partial frame and writes out the pending batch.
 * It has to run before stop, because stop only closes the stream.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import com.calverex.smart.ai.audio.impl.transform.LargePcmToMp3AudioTransformer
import com.calverex.smart.earphone.enhance.common.api.FileProperty

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

import kotlinx.coroutines.Job

class LargeMp3BodyWriter(
    val file: File,
    val property: FileProperty
) {

    companion object {
        private const val SAMPLES_PER_FRAME = 1152
        val TAG = LargeMp3BodyWriter::class.java.simpleName
    }

    @Volatile
    private var isStopped: Boolean = false

    private val bytesPerSample: Int get() = property.bitDepth / 8
    /**
     * Frame size is 1152 samples times the bytes per sample; for a bitDepth of 16 that is 1152 * 2
     * = 2304 bytes.
     */
    private val frameSize: Int get() = SAMPLES_PER_FRAME * bytesPerSample

    private var processJob: Job? = null

    private var leftoverLength = 0

    /**
     * Starts just under two frames (4607 bytes at 16-bit) and is replaced by a larger array
     * whenever an incoming chunk does not fit.
     */
    private var leftoverBuffer = ByteArray(frameSize * 2 - 1)

    private val outputBuffer = ByteArray(frameSize)

    private val inputBuffer = ByteArray(frameSize)

    private val encoder = LargePcmToMp3AudioTransformer(
        property.sampleRate, property.channels, property.bitrate
    )

    private val fos = FileOutputStream(file, true)
    private val fileChannel = fos.channel

    /**
     * Until the buffer reaches four frames, every call runs the resize check; after that the check
     * runs only when a chunk would overflow.
     */
    private var isBufferStable = false

    // 直接内存缓冲区，用于高效写入
    private val writeBuffer = ByteBuffer.allocateDirect(8192)

    fun append(pcmChunk: ByteArray) {
        processPcmData(pcmChunk)
    }

    fun stop() {
        isStopped = true
        processJob?.cancel()
        fos.close()
    }

    private fun processPcmData(pcmData: ByteArray) {
        val newLength = pcmData.size
        // 1. 对leftoverBuffer做预估
        if (!isBufferStable || leftoverLength + newLength > leftoverBuffer.size) {
            val requiredLength = leftoverLength + newLength
            if (requiredLength > leftoverBuffer.size) {
                // Growth at least doubles the array. For example, 4607 bytes holding 100, plus a
                // 5000-byte chunk, needs 5100 bytes, so the new size is max(5100, 9214) = 9214.
                // That is still below 4 * 2304 = 9216, so the buffer is not yet stable.
                val newBuffer = ByteArray(maxOf(requiredLength, leftoverBuffer.size * 2))
                if (leftoverLength > 0) {
                    System.arraycopy(leftoverBuffer, 0, newBuffer, 0, leftoverLength)
                }
                leftoverBuffer = newBuffer
            }
            // 当缓冲区大小已到达 4 个帧时，标记为稳定
            if (leftoverBuffer.size >= 4 * frameSize) {
                // Once stable, the buffer still grows when a later chunk does not fit in the
                // space left after leftoverLength.
                isBufferStable = true
            }
        }

        // 2. 将新数据追加到缓冲区
        System.arraycopy(pcmData, 0, leftoverBuffer, leftoverLength, newLength)
        // From here, leftoverLength is at most leftoverBuffer.size.
        leftoverLength += newLength

        // 3. 直接在缓冲区中，按帧大小提取并喂给编码器
        while (leftoverLength >= frameSize) {
            // 从缓冲区复制一帧到 inputBuffer
            System.arraycopy(leftoverBuffer, 0, inputBuffer, 0, frameSize)

            // 清空输出 buffer 并喂给编码器
            outputBuffer.fill(0)
            // The encoder fills outputBuffer and returns the number of valid bytes. Only that
            // prefix is passed on.
            val encodedSize = encoder.input(inputBuffer, outputBuffer)

            if (encodedSize != 0 && outputBuffer.isNotEmpty()) {
                writeToChannel(outputBuffer, encodedSize)
            }

            // 从缓冲区中“删除”已处理的数据
            val remainingLength = leftoverLength - frameSize
            // The remaining bytes are shifted to index 0 so the next frame always starts at the
            // front. For example, 5000 buffered bytes give two 2304-byte frames and leave 392.
            if (remainingLength > 0) {
                // 将剩余不足一帧的数据前移
                System.arraycopy(leftoverBuffer, frameSize, leftoverBuffer, 0, remainingLength)
            }
            leftoverLength = remainingLength
        }
    }

    fun flushLeftover() {
        if (leftoverLength != 0) {
            inputBuffer.fill(0)
            // leftoverLength is below one frame here, and the zero fill above pads the rest of the
            // frame with silence.
            System.arraycopy(leftoverBuffer, 0, inputBuffer, 0, leftoverLength)
            outputBuffer.fill(0)
            val encodedSize = encoder.input(inputBuffer, outputBuffer)
            if (encodedSize != 0 && outputBuffer.isNotEmpty()) {
                writeToChannel(outputBuffer, encodedSize)
            }
        }
        // Also writes any encoded bytes still held in the direct buffer, including those from
        // earlier full frames.
        flushWriteBuffer()
    }

    /**
     * 将数据写入直接内存缓冲区，并在缓冲区满时刷新到文件
     */
    private fun writeToChannel(data: ByteArray, size: Int) {
        var remaining = size
        var offset = 0
        while (remaining > 0) {
            // A chunk larger than the free space is split: the first part fills the buffer, which
            // is then written, and the rest goes into the cleared buffer.
            val space = writeBuffer.remaining()
            val toWrite = minOf(remaining, space)
            writeBuffer.put(data, offset, toWrite)
            remaining -= toWrite
            offset += toWrite
            if (!writeBuffer.hasRemaining()) {
                // flip switches the buffer from filling to reading so the channel writes exactly
                // the bytes put in.
                writeBuffer.flip()
                fileChannel.write(writeBuffer)
                writeBuffer.clear()
            }
        }
    }

    /**
     * 将直接内存缓冲区中剩余的数据刷新到文件
     */
    private fun flushWriteBuffer() {
        if (writeBuffer.position() > 0) {
            writeBuffer.flip()
            fileChannel.write(writeBuffer)
            writeBuffer.clear()
        }
    }
}
