/*
 * Collects raw PCM bytes into one pooled array and reports when it is full. put copies only what
 * fits and returns true once the array is full. Callers then read getBuffer and call reset before
 * putting more. destroy hands the array back to the pool.
 */
package com.calverex.smart.earphone.enhance.output

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer
import kotlin.math.min

class PcmMonoAudioOutputBuffer : IAudioOutputBuffer {

    private val FRAME_SIZE = 5
    private val SIZE_PER_FRAME = 640
    private var writeOffset = 0
    /**
     * 5 × 640 = 3200 bytes.
     */
    val capacity = FRAME_SIZE * SIZE_PER_FRAME
    private var buffer: ByteArray? = ByteArrayPool.getInstance().obtainBuffer(capacity);

    val TAG : String = "ByteArrayBatchBuffer"

    override fun type(): AudioOutputType {
        return AudioOutputType.PCM_MONO_16K
    }

    /**
     * Example: with writeOffset at 3000, a 500-byte put copies 200 bytes and sets writeOffset to
     * 3200. It returns true, and the other 300 bytes are not stored.
     */
    @Synchronized
    override fun put(data: ByteArray): Boolean {
        var offset = 0
        var remaining = data.size
        var isReady = false
        while (remaining > 0) {
            // If the array is already full on entry, put returns true without copying anything.
            if(capacity - writeOffset == 0){
                isReady = true
                break
            }
            val toWrite = min(remaining, capacity - writeOffset)
            System.arraycopy(
                data,
                offset,
                buffer!!,
                writeOffset,
                toWrite
            )
            writeOffset += toWrite
            if(writeOffset == capacity){
                isReady = true
            }
            offset += toWrite
            remaining -= toWrite
        }
        return isReady
    }

    @Synchronized
    override fun isReady(): Boolean {
        return writeOffset >= capacity
    }


    @Synchronized
    override fun getBuffer(): ByteArray {
        val currentSize = currentSize()
        // Returns the backing array itself, not a copy, so its length is always capacity. Only the
        // first currentSize() bytes are new data.
        return if (currentSize > 0&& buffer != null) {
            buffer!!
        } else {
            ByteArray(0)
        }
    }

    @Synchronized
    override fun reset() {
        // Zeroing stops bytes from an earlier batch from showing past writeOffset in a partly
        // filled getBuffer result.
        buffer?.fill(0)
        writeOffset = 0
    }

    @Synchronized
    override fun destroy() {
        ByteArrayPool.getInstance().returnBuf(buffer)
        // After this, getBuffer returns an empty array. put must not be called again, since
        // buffer!! would fail.
        buffer = null
    }

     fun currentSize(): Int = writeOffset
}
