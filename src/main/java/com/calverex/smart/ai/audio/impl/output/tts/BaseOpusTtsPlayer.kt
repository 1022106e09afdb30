/*
 * Turns raw PCM handed in through pcmStream into Opus packets and sends them to the earbuds on a
 * fixed 200 ms schedule. Chunks tagged 0 go to the left queue and all other chunks go to the right
 * queue. A coroutine launched on scope for each side cuts its chunks into 640-byte frames and
 * passes each frame to pcmToOpus with that side's encoder. The resulting packets wait in per-side
 * queues until the scheduled task batches them and publishes them to the UUIDs that
 * DeviceUuidsMapper returns for deviceId. destroy runs once and tears all of this down: it stops
 * the coroutines, clears the queues, frees the encoders and shuts down the scheduler.
 */
package com.calverex.smart.ai.audio.impl.output.tts

import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.ai.audio.manager.DeviceUuidsMapper
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.ble.IThingAudioManager
import com.calverex.smart.android.ble.api.audio.AudioTransparentResult
import com.calverex.smart.android.ble.api.audio.LEAudioRequest
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.opus.utils.OpusApplicationType
import com.calverex.smart.opus.utils.OpusUtils
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * @description: Opus mp3 tts
 */
abstract class BaseOpusTtsPlayer(
    val deviceId: String,
    val sampleRate: Int = 16000,
    val channel: Int = 1,
    val bitRate: Int = 16000,
    val ttsEncode: Int = 0,
    val reverse: Boolean? = false,
) : BaseMp3TtsPlayer() {
    val TAG: String = "AIBUDS_BaseMp3TtsPlayer"
    /**
     * Guards destroy through compareAndSet, so a second call only logs and returns.
     */
    private val isDestroyed = AtomicBoolean(false)

    // frame数据
    private val frameSize = 640
    /**
     * Holds encoded packets for each side; the PCM coroutines add to it and the scheduled task
     * drains it.
     */
    private val leftTTSQueue = LinkedBlockingDeque<ByteArray>()
    private val rightTTSQueue = LinkedBlockingDeque<ByteArray>()

    /**
     * Holds raw PCM chunks from pcmStream until that side's coroutine polls them.
     */
    private val leftPcmQueue = LinkedBlockingDeque<ByteArray>()
    private val rightPcmQueue = LinkedBlockingDeque<ByteArray>()

    private val thingAudioManager: IThingAudioManager = ThingOSBLE.getThingAudioManager()
    /**
     * Runs the publish task every 200 ms on its single thread; destroy shuts it down.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Created lazily so destroy can check isInitialized and skip an encoder that was never built.
     * ttsEncode equal to 1 selects RESTRICTED_LOW_DELAY, and any other value selects VOIP.
     */
    private val leftEncoderHandlerLazy =
        lazy {
            OpusUtils.getInstant().createEncoderRate(
                sampleRate,
                channel,
                bitRate,
                4,
                if (ttsEncode == 1) OpusApplicationType.RESTRICTED_LOW_DELAY.value else OpusApplicationType.VOIP.value
            )
        }

    private val rightEncoderHandlerLazy =
        lazy {
            OpusUtils.getInstant().createEncoderRate(
                sampleRate,
                channel,
                bitRate,
                4,
                if (ttsEncode == 1) OpusApplicationType.RESTRICTED_LOW_DELAY.value else OpusApplicationType.VOIP.value
            )
        }

    /**
     * The first read, inside the matching PCM coroutine, creates the encoder.
     */
    private val leftEncoderHandler by leftEncoderHandlerLazy
    private val rightEncoderHandler by rightEncoderHandlerLazy

    /**
     * Kept so destroy can cancel the coroutines and free each encoder only after its coroutine
     * completes.
     */
    private var leftPcmJob: Job? = null
    private var rightPcmJob: Job? = null

    /**
     * Starts the publish task with no initial delay, so the first tick runs at once. It then
     * launches both PCM coroutines.
     */
    init {
        scheduler.scheduleAtFixedRate({
            val leftAudioData = getSendData(leftTTSQueue)
            val rightAudioData = getSendData(rightTTSQueue)
            val deviceUUIDs = DeviceUuidsMapper[deviceId]
            // Without a mapping, both sides go to deviceId itself. publishAudioData ignores empty
            // batches, so an idle side sends nothing.
            if (deviceUUIDs == null) {
                // 无左右耳映射时，左右声道都发给同一设备
                publishAudioData(deviceId, deviceId, leftAudioData)
                publishAudioData(deviceId, deviceId, rightAudioData)
            } else {
                // When reversed, left goes to the master id and right goes to the other member of
                // the pair. For example, with the pair (A, B): if the master is A, right goes to
                // B; otherwise right goes to A.
                if (reverse == true) {
                    val masterDevId = DeviceUuidsMapper.getMasterDevId(deviceId)
                    if (leftAudioData.isNotEmpty()) {
                        publishAudioData(deviceId, masterDevId, leftAudioData)
                    }
                    if (rightAudioData.isNotEmpty()) {
                        publishAudioData(deviceId, if (masterDevId == deviceUUIDs.first) deviceUUIDs.second else deviceUUIDs.first,  rightAudioData)
                    }
                } else {
                    // Normally left goes to second and right goes to first. If that UUID is null
                    // or empty, the batch was already taken off the queue and is not sent.
                    if (leftAudioData.isNotEmpty() && !deviceUUIDs.second.isNullOrEmpty()) {
                        publishAudioData(deviceId, deviceUUIDs.second!!, leftAudioData)
                    }
                    if (rightAudioData.isNotEmpty() && !deviceUUIDs.first.isNullOrEmpty()) {
                        publishAudioData(deviceId, deviceUUIDs.first!!, rightAudioData)
                    }
                }
            }
        }, 0, 200, TimeUnit.MILLISECONDS)
        leftPcmJob = onLeftPcmStream()
        rightPcmJob = onRightPcmStream()
    }

    /**
     * Increments once per publish call. The callbacks read this field when they run, so their logs
     * show the counter at that moment.
     */
    var sequenceNumber = 0

    /**
     * Sends one batch as an ENDPOINT_SPEECH transparent-data request. On either success or error,
     * audioData is handed back to ByteArrayPool.
     */
    fun publishAudioData(deviceId: String, uuid: String, audioData: ByteArray) {
        if (audioData.isEmpty()) {
            return
        }
        L.d(TAG, "publishAudioData deviceId: $deviceId uuid:$uuid audioData:${audioData.size}")
        thingAudioManager.publishAudioTransparentData(
            uuid,
            true,
            LEAudioRequest.RequestCmd.ENDPOINT_SPEECH,
            audioData,
            sequenceNumber++,
            object : IThingResultCallback<AudioTransparentResult> {
                override fun onSuccess(result: AudioTransparentResult) {
                    ByteArrayPool.getInstance().returnBuf(audioData)
                    L.d(
                        TAG,
                        "publishAudioTransparentData onSuccess, result = $result  sn:$sequenceNumber"
                    )
                }

                override fun onError(
                    errorCode: String,
                    errorMessage: String,
                ) {
                    ByteArrayPool.getInstance().returnBuf(audioData)
                    L.e(
                        TAG,
                        "publishAudioTransparentData onError, uuid:$uuid  size:${audioData.size} errorCode = $errorCode, errorMessage = $errorMessage  sn:$sequenceNumber"
                    )
                }
            }
        )
    }

    /**
     * Empty chunks are dropped. Tag 0 selects left and any other tag selects right; offer appends
     * to an unbounded deque.
     */
    override fun pcmStream(tag: Int, pcmData: ByteArray) {
        if (pcmData.isEmpty()) {
            return
        }
        if (tag == 0) {
            leftPcmQueue.offer(pcmData)
        } else {
            rightPcmQueue.offer(pcmData)
        }

    }
    /**
     * Holds the part of a chunk that did not fill a whole frame, so a frame can span two chunks.
     */
    private var remainLeftBuffer: ByteArray? = null
    private var remainRightBuffer: ByteArray? = null

    /**
     * The 100 ms poll timeout lets the loop recheck isActive while the queue is empty. For
     * example, a 300-byte remainder plus a 1000-byte chunk makes 1300 bytes. That yields two
     * 640-byte frames, and the last 20 bytes are kept for the next pass.
     */
    private fun onRightPcmStream(): Job {
        return scope.launch {
            while (isActive) {
                var preData =
                    rightPcmQueue.poll(100, TimeUnit.MILLISECONDS) ?: continue
                if (remainRightBuffer == null) {
                    remainRightBuffer = ByteArray(0)
                }

                // 合并残余数据和新接收的音频数据
                val buffer = byteMerger(remainRightBuffer!!, preData)
                var offset = 0

                // 处理完整的帧
                while (offset + frameSize <= buffer.size) {
                    // Each frame buffer comes from ByteArrayPool and is exactly frameSize bytes.
                    val frameData: ByteArray = ByteArrayPool.getInstance().obtainBuffer(frameSize)
                    System.arraycopy(buffer, offset, frameData, 0, frameSize)
                    val ogg = pcmToOpus(frameData, rightEncoderHandler)
                    rightTTSQueue.add(ogg)
                    offset += frameSize
                }

                // 保存剩余的数据（不到一帧的部分）
                val remaining = buffer.size - offset
                // Only an even byte count is kept. A remainder of 21 keeps 20 bytes, and a
                // remainder of 1 or 0 becomes null, so the odd last byte is discarded.
                remainRightBuffer =
                    if (remaining >= 2) {
                        val evenRemaining = remaining - (remaining % 2)
                        if (evenRemaining > 0) {
                            ByteArray(evenRemaining).apply {
                                System.arraycopy(buffer, offset, this, 0, evenRemaining)
                            }
                        } else null
                    } else null
            }
        }
    }

    /**
     * Mirrors onRightPcmStream for the left side, using remainLeftBuffer, leftEncoderHandler and
     * leftTTSQueue.
     */
    private fun onLeftPcmStream(): Job {
        return scope.launch {
            while (isActive) {
                var preData =
                    leftPcmQueue.poll(100, TimeUnit.MILLISECONDS) ?: continue
                if (remainLeftBuffer == null) {
                    remainLeftBuffer = ByteArray(0)
                }

                // 合并残余数据和新接收的音频数据
                val buffer = byteMerger(remainLeftBuffer!!, preData)

                var offset = 0

                // 处理完整的帧
                while (offset + frameSize <= buffer.size) {
                    val frameData: ByteArray = ByteArrayPool.getInstance().obtainBuffer(frameSize)
                    System.arraycopy(buffer, offset, frameData, 0, frameSize)
                    val ogg = pcmToOpus(frameData, leftEncoderHandler)
                    leftTTSQueue.add(ogg)
                    offset += frameSize
                }

                // 保存剩余的数据（不到一帧的部分）
                val remaining = buffer.size - offset
                remainLeftBuffer =
                    if (remaining >= 2) {
                        val evenRemaining = remaining - (remaining % 2)
                        if (evenRemaining > 0) {
                            ByteArray(evenRemaining).apply {
                                System.arraycopy(buffer, offset, this, 0, evenRemaining)
                            }
                        } else null
                    } else null
            }
        }
    }

    /**
     * Builds one batch per tick by taking packets in order while the running total stays at or
     * under 400 bytes. Any packet over 400 bytes is always taken and ends the batch. For example,
     * queued sizes 150, 150, 150 give a 300-byte batch and leave the third packet queued. Queued
     * sizes 150 and 500 give a 650-byte batch.
     */
    private fun getSendData(ttsQueue: LinkedBlockingDeque<ByteArray>): ByteArray {
        if (ttsQueue.isEmpty()) {
            return byteArrayOf()
        }
        var totalPacketSize = 0
        val list = ArrayList<ByteArray>(4)
        // 1. 先收集符合条件的数据包
        while (true) {
            val data = ttsQueue.peek() ?: break
            if (data.size > 400) {
                val bytes = ttsQueue.poll()
                list.add(bytes)
                totalPacketSize += data.size
                break
            }
            if (totalPacketSize + data.size > 400) {
                break
            } else {
                val bytes = ttsQueue.poll()
                list.add(bytes)
                totalPacketSize += data.size
            }
        }
        // Reached only when the queue empties between the earlier isEmpty check and peek.
        if (list.isEmpty()) {
            return byteArrayOf()
        }

        // 2. 预分配精确大小的结果数组
        val result = ByteArray(totalPacketSize)
        var offset = 0

        // 3. 复制所有数据到结果数组
        for (packet in list) {
            System.arraycopy(packet, 0, result, offset, packet.size)
            offset += packet.size
        }

        return result
    }


    /**
     * Drops encoded packets not yet sent. The PCM queues and remainder buffers are left as they
     * are.
     */
    override fun pause() {
        super.pause()
        leftTTSQueue.clear()
        rightTTSQueue.clear()
    }

    /**
     * Cancels the coroutines before clearing the queues, so the PCM queues stop being drained and
     * the encoded queues stop being filled.
     */
    override fun destroy() {
        // 检查是否已调用过destroy
        if (!isDestroyed.compareAndSet(false, true)) {
            L.w(TAG, this.toString() + " destroy() already called, skip")
            return
        }

        super.destroy()

        // 取消PCM处理协程
        leftPcmJob?.cancel()
        rightPcmJob?.cancel()

        // 清空所有队列，释放持有的ByteArray引用
        leftPcmQueue.clear()
        rightPcmQueue.clear()
        leftTTSQueue.clear()
        rightTTSQueue.clear()

        // 销毁Opus编码器（在对应PCM协程结束后）
        leftPcmJob?.invokeOnCompletion {
            if (leftEncoderHandlerLazy.isInitialized()) {
                OpusUtils.getInstant().destroyEncoder(leftEncoderHandler)
            }
        }
        rightPcmJob?.invokeOnCompletion {
            if (rightEncoderHandlerLazy.isInitialized()) {
                OpusUtils.getInstant().destroyEncoder(rightEncoderHandler)
            }
        }

        // 立即关闭调度器，不等待任务完成
        scheduler.shutdownNow()
    }
}
