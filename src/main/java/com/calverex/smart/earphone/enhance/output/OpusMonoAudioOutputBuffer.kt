package com.calverex.smart.earphone.enhance.output

import com.calverex.smart.ai.audio.impl.transform.PcmToOpusAudioTransformer
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer
import com.calverex.smart.opus.utils.OpusApplicationType

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class OpusMonoAudioOutputBuffer : IAudioOutputBuffer {

    private val TAG = OpusMonoAudioOutputBuffer::class.java.simpleName

    companion object {
        /**
         * At 16-bit mono 16 kHz, 3840 bytes is 1920 samples, or 120 ms.
         */
        private const val PCM_FRAME_SIZE = 3840 // PCM bytes passed to the encoder per conversion
        private const val BUFFER_INITIAL_CAPACITY = 4096 // Initial capacity of the PCM input and Opus output buffers
        /**
         * With a value of 1, the first successful encode already marks the buffer ready.
         */
        private const val OPUS_FLUSH_COUNT = 1 // Number of Opus packets to accumulate before marking ready
    }

    /**
     * Both buffers come from the pool and grow by replacing the array. Always re-read the
     * reference after growth, since the old array has been returned to the pool.
     */
    private val pcmInputBuffer = AtomicReference(ByteArrayPool.getInstance().obtainBuffer(BUFFER_INITIAL_CAPACITY))  // Incoming PCM data
    private val pcmInputPosition = AtomicInteger(0)
    private val opusOutputBuffer = AtomicReference(ByteArrayPool.getInstance().obtainBuffer(BUFFER_INITIAL_CAPACITY)) // Converted Opus data
    private val opusOutputPosition = AtomicInteger(0)
    private val conversionCount = AtomicInteger(0)
    private val readyToFlush = AtomicReference(false)

    internal val pcmToOpusAudioTransformer: PcmToOpusAudioTransformer = PcmToOpusAudioTransformer(
        16000, 1, 48000, 2, OpusApplicationType.VOIP
    )

    override fun type(): AudioOutputType {
        return AudioOutputType.OPUS_MONO_16K
    }

    /**
     * Returns true once OPUS_FLUSH_COUNT frames have been encoded since the last reset. Empty data
     * returns false and leaves all state untouched, even when ready.
     */
    @Synchronized
    override fun put(data: ByteArray): Boolean {
        if (data.isEmpty()) {
            return false
        }

        if (readyToFlush.get()) {
            // Pending Opus output and any leftover PCM are discarded here. The caller must read
            // getBuffer() before the next put.
            reset() // Reset the buffer if it was ready to flush
        }
        // Add data to PCM input buffer
        addToPcmBuffer(data)
        // Try to convert if we have enough data

        while (hasEnoughDataForConversion()) {
            // Drains every full 3840-byte frame. A smaller remainder waits for the next put.
            // Example: 5000 bytes gives one frame and keeps 1160 bytes.
            performConversion()
        }
        return readyToFlush.get()
    }

    private fun addToPcmBuffer(data: ByteArray) {
        val currentPcmBuffer = pcmInputBuffer.get()
        val currentPosition = pcmInputPosition.get()

        // Check if we need to expand the buffer
        if (currentPosition + data.size > currentPcmBuffer.size) {
            // Grows to at least double the old size. Example: a 4096-byte buffer holding 3000
            // bytes, receiving 2000 more, grows to 8192.
            val newCapacity = maxOf(currentPosition + data.size, currentPcmBuffer.size * 2)
            val newBuffer = ByteArrayPool.getInstance().obtainBuffer(newCapacity)
            // Only the first currentPosition bytes are live, so only those are copied.
            System.arraycopy(currentPcmBuffer, 0, newBuffer, 0, currentPosition)
            pcmInputBuffer.set(newBuffer)
            ByteArrayPool.getInstance().returnBuf(currentPcmBuffer) // Return the old buffer to the pool
        }

        System.arraycopy(data, 0, pcmInputBuffer.get(), currentPosition, data.size)
        pcmInputPosition.set(currentPosition + data.size)
    }

    private fun hasEnoughDataForConversion(): Boolean {
        return pcmInputPosition.get() >= PCM_FRAME_SIZE
    }

    private fun performConversion() {
        val pcmBuffer = pcmInputBuffer.get()
        val currentPosition = pcmInputPosition.get()

        // Extract PCM frame for conversion
        val frameData = ByteArrayPool.getInstance().obtainBuffer(PCM_FRAME_SIZE)
        System.arraycopy(pcmBuffer, 0, frameData, 0, PCM_FRAME_SIZE)

        // Convert to Opus
        val opusData = pcmToOpusAudioTransformer?.input(frameData)
        if (opusData != null) {
            // Add Opus data to output buffer
            addToOpusBuffer(opusData)

            // Remove processed PCM data from input buffer
            val remainingBytes = currentPosition - PCM_FRAME_SIZE
            if (remainingBytes > 0) {
                // Moves the leftover bytes to the front, so the next frame is always read from
                // offset 0.
                System.arraycopy(pcmBuffer, PCM_FRAME_SIZE, pcmBuffer, 0, remainingBytes)
            }
            pcmInputPosition.set(remainingBytes)

            // Increment conversion count and mark ready if we have enough Opus packets
            if (conversionCount.incrementAndGet() >= OPUS_FLUSH_COUNT) {
                readyToFlush.set(true)
            }
        }
        ByteArrayPool.getInstance().returnBuf(frameData)
    }

    private fun addToOpusBuffer(opusData: ByteArray) {
        val currentOpusBuffer = opusOutputBuffer.get()
        val currentPosition = opusOutputPosition.get()

        // Check if we need to expand the buffer
        if (currentPosition + opusData.size > currentOpusBuffer.size) {
            val newCapacity = maxOf(currentPosition + opusData.size, currentOpusBuffer.size * 2)
            val newBuffer = ByteArrayPool.getInstance().obtainBuffer(newCapacity)
            System.arraycopy(currentOpusBuffer, 0, newBuffer, 0, currentPosition)
            opusOutputBuffer.set(newBuffer)
            ByteArrayPool.getInstance().returnBuf(currentOpusBuffer) // Return the old buffer to the pool
        }

        System.arraycopy(opusData, 0, opusOutputBuffer.get(), currentPosition, opusData.size)
        opusOutputPosition.set(currentPosition + opusData.size)
    }

    @Synchronized
    override fun isReady(): Boolean {
        return readyToFlush.get()
    }

    @Synchronized
    override fun getBuffer(): ByteArray {
        val currentBuffer = opusOutputBuffer.get()
        val currentPosition = opusOutputPosition.get()
        // Returns a pooled copy of the encoded bytes. The internal buffer keeps its data until
        // reset.
        return if (currentPosition > 0) {
            val resultBuffer = ByteArrayPool.getInstance().obtainBuffer(currentPosition)
            System.arraycopy(currentBuffer, 0, resultBuffer, 0, currentPosition)
            resultBuffer
        } else {
            ByteArray(0)
        }
    }

    @Synchronized
    override fun reset() {
        // Reset everything
        pcmInputPosition.set(0)
        opusOutputPosition.set(0)
        conversionCount.set(0)
        readyToFlush.set(false)
    }

    @Synchronized
    override fun destroy() {
        val pcmBuffer = pcmInputBuffer.get()
        val opusBuffer = opusOutputBuffer.get()
        // Arrays still at or below BUFFER_INITIAL_CAPACITY are not returned to the pool here.
        if (pcmBuffer.size > BUFFER_INITIAL_CAPACITY) {
            ByteArrayPool.getInstance().returnBuf(pcmBuffer)
        }
        if (opusBuffer.size > BUFFER_INITIAL_CAPACITY) {
            ByteArrayPool.getInstance().returnBuf(opusBuffer)
        }
        reset()
    }
}
