package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioprocess.api.ThingAudioProcessConstants
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.VadType
import java.io.File

class SileroVadTask : VadTask {
    val TAG = "SileroVadTask"

    val modelPath: String

    var _sampleRate: Int

    var resultListener: IVadResultListener?

    val FRAME_SIZE: Int = 1024
    private val BUFFER_SIZE: Int = 1024 * 20 // ByteArray Buffer 大小设置为 20KB

    private val buffer: ByteArray = ByteArrayPool.getInstance().obtainBuffer(BUFFER_SIZE) // 固定大小缓冲区
    /**
     * size tells an empty buffer from a full one, since left == right in both cases.
     */
    private var left = 0  // 读指针
    private var right = 0 // 写指针
    private var size = 0 // 缓冲区中已有数据量
    private val lock = Object() // 线程同步锁

    constructor(
        _sampleRate: Int,
        _channels: Int,
        modelPath: String,
        resultListener: IVadResultListener?
    ) : super(
        _sampleRate, _channels, resultListener
    ) {
        this._sampleRate = _sampleRate
        this.modelPath = modelPath
        this.resultListener = resultListener
    }

    override fun type(): VadType {
        return VadType.VAD_TYPE_SILERO
    }

    override fun initAudioProcessor(): ThingAudioProcessorInterface {
        L.d(TAG, "vad init sampleRate：${sampleRate},channels:$channels")
        var tapi: ThingAudioProcessorInterface = AudioProcessorFactory.newInstance(
            sampleRate, channels, false, false, false, false
        )
        tapi.setVadLevel(ThingAudioProcessConstants.VAD_LEVEL.VAD_LEVEL_LOW)
        // VAD is enabled only when the model file exists; otherwise the processor is returned
        // without enabling VAD.
        if (modelPath.isNotEmpty() && File(modelPath).exists()) {
            tapi.setVadModelPath(modelPath)
            val enableCode = tapi.enableVad(true)
            L.i(TAG, "vad enableCode:$enableCode")
        }

        return tapi
    }

    override fun processStream(): ByteArray? {
        return get()
    }

    override fun activeCount(): Int {
        return 2
    }

    override fun silentCount(): Int {
        return 12
    }

    // Puts audio data into the ring buffer, blocking while the buffer is full.
    override fun putAudioData(data: ByteArray) {
        // Dropped before init and after onDestroy, as in VadTask, since no loop drains the buffer then.
        if (!isInit) return
        synchronized(lock) {
            var offset = 0
            while (offset < data.size) {
                // Blocks while full; get() notifies after removing each frame.
                while (size == buffer.size) {
                    lock.wait()
                }

                // Copy data that fits into the buffer
                val copySize = minOf(data.size - offset, buffer.size - right, buffer.size - size)
                System.arraycopy(data, offset, buffer, right, copySize)
                right = (right + copySize) % buffer.size
                offset += copySize
                size += copySize
                lock.notify()
            }
        }
    }

    // Blocks until a full frame is available, then reads it from the ring buffer. Returns null
    // once onDestroy has cleared isInit, so the loop in VadTask ends.
    fun get(): ByteArray? {
        synchronized(lock) {
            // A trailing partial frame stays buffered until more data arrives. onDestroy does not
            // notify the lock, so isInit is checked again every 100 ms.
            while (size < FRAME_SIZE) {
                if (!isInit) return null
                lock.wait(100)
            }
            val pcmData = ByteArrayPool.getInstance().obtainBuffer(FRAME_SIZE)

            // A frame that wraps is copied in two parts. For example, left = 20000 gives 480 bytes
            // from the end and 544 from the start, and left becomes 544.
            val firstPart = minOf(FRAME_SIZE, buffer.size - left)
            System.arraycopy(buffer, left, pcmData, 0, firstPart)

            val secondPart = FRAME_SIZE - firstPart
            if (secondPart > 0) {
                System.arraycopy(buffer, 0, pcmData, firstPart, secondPart)
            }

            left = (left + FRAME_SIZE) % buffer.size
            size -= FRAME_SIZE
            lock.notify()
            return pcmData
        }
    }
}
