/*
 * Batches incoming byte frames into one pooled buffer. It hands a copy to onFlush after
 * flushInterval frames, or when the next frame would not fit. The buffer is sized from the first
 * frame times bufferMultiplier. onDestroy returns the buffer to the pool.
 */
package com.calverex.smart.ai.audio.utils

class ByteFramesBuffer(
    private val flushInterval: Int = 10,
    private val bufferMultiplier: Int = 10,
    private val onFlush: (ByteArray) -> Unit,
) {
    var buffer: ByteArray? = null
        private set
    private var bufferPos: Int = 0
    private var frameCount: Int = 0

    fun onReceive(bytes: ByteArray) {
        if (buffer == null) {
            buffer = ByteArrayPool.getInstance().obtainBuffer(bytes.size * bufferMultiplier)
            bufferPos = 0
            frameCount = 0
        }
        val b = buffer!!
        val remain = b.size

        // Example: 320-byte frames with multiplier 10 give a 3200-byte buffer, so with an interval
        // of 10 the buffer is flushed by frame count before it overflows. A 4000-byte frame first
        // flushes the pending data and is then sent alone.
        if (bufferPos + bytes.size > remain) {
            flushInternal()
            if (bytes.size > remain) {
                // A frame larger than the whole buffer is passed on by itself, after what was pending.
                onFlush(bytes.copyOf())
                return
            }
        }
        System.arraycopy(bytes, 0, b, bufferPos, bytes.size)
        bufferPos += bytes.size
        frameCount++

        if (frameCount >= flushInterval) {
            flushInternal()
        }
    }

    fun flush() {
        flushInternal()
    }

    private fun flushInternal() {
        val b = buffer ?: return
        if (bufferPos == 0) return
        val data = b.copyOf(bufferPos)
        onFlush(data)
        bufferPos = 0
        frameCount = 0
    }

    fun reset() {
        bufferPos = 0
        frameCount = 0
    }

    fun onDestroy() {
        reset()
        buffer?.let {
            ByteArrayPool.getInstance().returnBuf(it)
        }
        return
    }
}
