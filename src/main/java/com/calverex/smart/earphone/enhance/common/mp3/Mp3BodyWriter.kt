/*
 * Encodes PCM to MP3 on a background thread. append queues a pooled copy of each chunk. run drains
 * the queue, joins the data into 2304-byte frames, encodes them with fixed encoder parameters, and
 * stages the output in a 16 KB array before writing it to a buffered stream. After stop, run still
 * empties the queue, encodes the final partial frame, writes the staged bytes and closes the file.
 */
package com.calverex.smart.earphone.enhance.common.mp3

import com.calverex.smart.ai.audio.impl.transform.PcmToMp3AudioTransformer
import com.calverex.smart.ai.audio.utils.ByteArrayPool

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

class Mp3BodyWriter(val file: File) : Runnable {

    companion object {
        private const val SAMPLES_PER_FRAME = 1152
        private const val BYTES_PER_SAMPLE = 2
        /**
         * 1152 samples * 2 bytes * 1 = 2304 bytes per frame.
         */
        private const val FRAME_SIZE = SAMPLES_PER_FRAME * BYTES_PER_SAMPLE * 1
        private const val OUTPUT_BUFFER_SIZE = 16 * 1024
        val TAG = Mp3BodyWriter::class.java.simpleName
    }

    @Volatile
    private var isStopped: Boolean = false

    private val inputQueue: LinkedBlockingDeque<ByteArray> = LinkedBlockingDeque()

    private val outputBuffer = ByteArray(OUTPUT_BUFFER_SIZE)

    private var outputBufferPosition = 0

    /**
     * Holds the bytes left over from earlier chunks, always fewer than one frame, plus the newly
     * arrived chunk.
     */
    private val leftoverBuffer = ByteArray(FRAME_SIZE * 2 - 1)

    private var leftoverLength = 0

    private val encoder = PcmToMp3AudioTransformer(
        16000, 2, 64000
    )

    /**
     * The file is opened without append, so each writer starts it from empty.
     */
    private val fos = BufferedOutputStream(FileOutputStream(file), OUTPUT_BUFFER_SIZE)


    override fun run() {
        fos.use {
            // The loop ends only when stop has been called and the queue is empty. The 100 ms poll
            // timeout lets an idle loop notice stop.
            while (!isStopped || !inputQueue.isEmpty()) {
                val pcmChunk = inputQueue.poll(100, TimeUnit.MILLISECONDS) ?: continue
                processPcmData(pcmChunk, it)
            }
            flushLeftover(it)
            flushOutputBuffer(it)
        }
    }

    fun append(pcmChunk: ByteArray) {
        // Copying means the caller may reuse its array at once. The copy goes back to the pool
        // after processPcmData consumes it.
        val pcmDataCopy = ByteArrayPool.getInstance().obtainBuffer(pcmChunk.size)
        System.arraycopy(pcmChunk, 0, pcmDataCopy, 0, pcmChunk.size)
        inputQueue.put(pcmDataCopy)
    }

    /**
     * The writer drains the queue, flushes and then closes the stream itself (see run).
     */
    fun stop() {
        isStopped = true
    }

    private fun processPcmData(pcmData: ByteArray, os: BufferedOutputStream) {
        val newLength = pcmData.size
        System.arraycopy(pcmData, 0, leftoverBuffer, leftoverLength, newLength)
        leftoverLength += newLength

        ByteArrayPool.getInstance().returnBuf(pcmData)

        while (leftoverLength >= FRAME_SIZE) {
            val frame = ByteArrayPool.getInstance().obtainBuffer(FRAME_SIZE)
            System.arraycopy(leftoverBuffer, 0, frame, 0, FRAME_SIZE)

            // An empty result means the encoder produced nothing for this frame, so nothing is
            // staged.
            val encodedData = encoder.input(frame)

            if (encodedData.isNotEmpty()) {
                writeToBuffer(encodedData, os)
            }

            ByteArrayPool.getInstance().returnBuf(frame)

            // For example, 3000 buffered bytes encode one frame and leave 696 bytes, which are
            // moved to the front.
            val remainingLength = leftoverLength - FRAME_SIZE
            if (remainingLength > 0) {
                System.arraycopy(leftoverBuffer, FRAME_SIZE, leftoverBuffer, 0, remainingLength)
            }
            leftoverLength = remainingLength
        }
    }

    private fun flushLeftover(os: BufferedOutputStream) {
        if (leftoverLength != 0) {
            val frame = ByteArrayPool.getInstance().obtainBuffer(FRAME_SIZE)
            // Only the first leftoverLength bytes of the frame come from the recording.
            System.arraycopy(leftoverBuffer, 0, frame, 0, leftoverLength)
            val encodedData = encoder.input(frame)
            if (encodedData.isNotEmpty()) {
                writeToBuffer(encodedData, os)
            }
        }
    }

    private fun writeToBuffer(data: ByteArray, os: BufferedOutputStream) {
        var remaining = data.size
        var offset = 0

        while (remaining > 0) {
            val availableSpace = OUTPUT_BUFFER_SIZE - outputBufferPosition
            val writeSize = minOf(remaining, availableSpace)

            System.arraycopy(data, offset, outputBuffer, outputBufferPosition, writeSize)

            outputBufferPosition += writeSize
            remaining -= writeSize
            offset += writeSize

            // The staged array is written to the stream only when it is completely full, so each
            // write is 16 KB.
            if (outputBufferPosition >= OUTPUT_BUFFER_SIZE) {
                os.write(outputBuffer, 0, outputBufferPosition)
                outputBufferPosition = 0
            }
        }
    }

    private fun flushOutputBuffer(os: BufferedOutputStream) {
        // Writes whatever is still staged once the queue is done. It runs after flushLeftover so
        // the tail frame is included.
        if (outputBufferPosition > 0) {
            os.write(outputBuffer, 0, outputBufferPosition)
            outputBufferPosition = 0
        }
    }
}
