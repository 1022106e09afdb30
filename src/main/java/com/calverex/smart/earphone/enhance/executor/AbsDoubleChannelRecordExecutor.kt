/*
 * Runs a two-channel recording in which each channel's VAD callbacks drive one ASR request per
 * detected utterance. When speech starts, a fresh request id is built from the shared
 * RecordExecutorManager counters, the channel buffer is cleared and an ASR task is started. While
 * speech continues, PCM accumulates per channel and is pushed to realtime transfer in chunks,
 * Opus-encoded when a transformer is present. When speech ends, the remainder is flushed, the
 * transfer is stopped and the record is updated. This class owns the right-channel VAD on top of
 * the base lifecycle.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.audio.impl.transform.PcmToOpusAudioTransformer
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getEventService

abstract class AbsDoubleChannelRecordExecutor constructor(
    devId: String,
    recordParams: RecordParamsV2,
) :
    AbsRecordExecutor(devId, recordParams), IAudioReceiver {

    /**
     * Holds one output buffer per channel. audioOutputType() is called while this base class is
     * constructing, so an override of it must not rely on subclass fields.
     */
    private val byteArrayBuffer =
        hashMapOf<AudioChannel, IAudioOutputBuffer?>()
            .also {
                it[AudioChannel.LEFT] = AudioOutputBufferFactory.create(audioOutputType())
                it[AudioChannel.RIGHT] = AudioOutputBufferFactory.create(audioOutputType())
            }

    /**
     * When non-null, every chunk sent to realtime transfer is encoded through it; otherwise raw
     * PCM bytes are sent.
     */
    internal var pcmToOpusAudioTransformer: PcmToOpusAudioTransformer? = null
        private set

    /**
     * Routes VAD events to the open onLeft* methods so subclasses can change the behaviour. The
     * end offset is dropped.
     */
    override fun createLeftVadResultListener(): VadTask.IVadResultListener {
        return object : VadTask.IVadResultListener {
            @Throws(InterruptedException::class)
            override fun onStartSpeech(offset: Int, callback: VadTask.IVadResultCallback) {
                this@AbsDoubleChannelRecordExecutor.onLeftStartSpeech(offset, callback)
            }

            override fun onSpeeching(data: ByteArray) {
                this@AbsDoubleChannelRecordExecutor.onLeftSpeeching(data)
            }

            override fun onSpeechEnd(offset: Int) {
                this@AbsDoubleChannelRecordExecutor.onLeftSpeechEnd()
            }
        }
    }

    /**
     * Mirrors the left adapter for the right channel.
     */
    override fun createRightVadResultListener(): VadTask.IVadResultListener {
        return object : VadTask.IVadResultListener {
            @Throws(InterruptedException::class)
            override fun onStartSpeech(offset: Int, callback: VadTask.IVadResultCallback) {
                this@AbsDoubleChannelRecordExecutor.onRightStartSpeech(offset, callback)
            }

            override fun onSpeeching(data: ByteArray) {
                this@AbsDoubleChannelRecordExecutor.onRightSpeeching(data)
            }

            override fun onSpeechEnd(offset: Int) {
                this@AbsDoubleChannelRecordExecutor.onRightSpeechEnd()
            }
        }
    }

    @Throws(InterruptedException::class)
    open fun onLeftStartSpeech(
        offset: Int,
        callback: VadTask.IVadResultCallback
    ) {
        // The id is recordId, a channel digit and a counter shared by both channels. With recordId
        // "r5" and the counter at 7, this gives "r5_0_8", and the next right start gives "r5_1_9".
        leftRequestId =
            "${RecordExecutorManager.recordId}_0_${RecordExecutorManager.requestCountId.incrementAndGet()}"
        L.d(TAG(), "Left channel onStartSpeech: ${leftRequestId} " + " thread: " + Thread.currentThread().name)
        getEventService()?.onSpeechStart(leftRequestId)
        // Clearing the buffer stops leftover bytes from a previous utterance from leading this
        // one.
        byteArrayBuffer[AudioChannel.LEFT]?.reset()
        // each frame is 20 ms
        val startTime = RecordExecutorManager.frameCount.get() * 20L
        val endTime = RecordExecutorManager.frameCount.get() * 20L
        val lang = leftLang()
        // "${recordId}_0" groups every left utterance of this recording, and leftRequestId
        // identifies this one.
        startAsrTask(
            AudioChannel.LEFT, "${RecordExecutorManager.recordId}_0", leftRequestId, offset,
            AudioChannel.LEFT.value,
            startTime,
            endTime,
            fromLang = lang?.first,
            toLang = lang?.second,
            callback
        )
    }

    open fun onLeftSpeeching(data: ByteArray) {
        // When put reports true, the accumulated bytes are read, optionally encoded, sent under
        // the current request id and cleared.
        if (byteArrayBuffer[AudioChannel.LEFT]?.put(data) == true) {
            val buffer = byteArrayBuffer[AudioChannel.LEFT]?.getBuffer() ?: ByteArray(0)
            realTimeTransferImpl.sendTransferData(
                leftRequestId, pcmToOpusAudioTransformer?.input(buffer) ?: buffer
            )
            byteArrayBuffer[AudioChannel.LEFT]?.reset()
        }
        // The frame returns to the pool on every call, flushed or not, so it must not be used
        // after this line.
        ByteArrayPool.getInstance().returnBuf(data)
    }

    open fun onLeftSpeechEnd() {
        L.d(TAG(), "Left channel onSpeechEnd")
        getEventService()?.onSpeechEnd(leftRequestId)
        // The partial chunk must be sent before stopTransfer or the tail of the utterance is lost.
        // The buffer is left as is until the next start resets it.
        val buffer = byteArrayBuffer[AudioChannel.LEFT]?.getBuffer() ?: ByteArray(0)
        realTimeTransferImpl.sendTransferData(
            leftRequestId, pcmToOpusAudioTransformer?.input(buffer) ?: buffer
        )
        realTimeTransferImpl.stopTransfer(leftRequestId)
        // The end time uses the same 20 ms per frame, so a frameCount of 400 records 8000.
        updateRecordAsr(
            leftRequestId,
            RecordExecutorManager.frameCount.get() * 20,
            null,
            null
        )
    }

    @Throws(InterruptedException::class)
    open fun onRightStartSpeech(
        offset: Int,
        callback: VadTask.IVadResultCallback
    ) {
        // Uses channel digit 1 and the same shared counter as the left channel.
        rightRequestId =
            "${RecordExecutorManager.recordId}_1_${RecordExecutorManager.requestCountId.incrementAndGet()}"
        L.d(TAG(), "Right channel onStartSpeech: $rightRequestId")
        getEventService()?.onSpeechStart(rightRequestId)
        byteArrayBuffer[AudioChannel.RIGHT]?.reset()
        val startTime = RecordExecutorManager.frameCount.get() * 20L
        val endTime = RecordExecutorManager.frameCount.get() * 20L
        val lang = rightLang()
        startAsrTask(
            AudioChannel.RIGHT, "${RecordExecutorManager.recordId}_1", rightRequestId, offset,
            AudioChannel.RIGHT.value,
            startTime,
            endTime,
            fromLang = lang?.first,
            toLang = lang?.second,
            callback
        )
    }

    /**
     * Created only by initVad and cleared by releaseVad. The left VAD is managed by the base
     * class.
     */
    var rightVadTask: IAudioVad? = null

    /**
     * Uses the same chunk-and-return-to-pool rule as onLeftSpeeching.
     */
    open fun onRightSpeeching(data: ByteArray) {
        if (byteArrayBuffer[AudioChannel.RIGHT]?.put(data) == true) {
            val buffer = byteArrayBuffer[AudioChannel.RIGHT]?.getBuffer() ?: ByteArray(0)
            realTimeTransferImpl.sendTransferData(
                rightRequestId, pcmToOpusAudioTransformer?.input(buffer) ?: buffer
            )
            byteArrayBuffer[AudioChannel.RIGHT]?.reset()
        }
        ByteArrayPool.getInstance().returnBuf(data)
    }

    open fun onRightSpeechEnd() {
        L.d(TAG(), "Right channel onSpeechEnd")
        getEventService()?.onSpeechEnd(rightRequestId)
        Logger.i(
            TAG(), "onSpeechEnd vadData ${rightVadTask} stop"
        )
        // Flushes the remaining bytes before stopping the transfer, as on the left channel.
        val buffer = byteArrayBuffer[AudioChannel.RIGHT]?.getBuffer() ?: ByteArray(0)
        realTimeTransferImpl.sendTransferData(
            rightRequestId, pcmToOpusAudioTransformer?.input(buffer) ?: buffer
        )
        realTimeTransferImpl.stopTransfer(rightRequestId)
        updateRecordAsr(
            rightRequestId,
            RecordExecutorManager.frameCount.get() * 20,
            null,
            null
        )
    }

    /**
     * Both channels use the same language pair, so a subclass that needs different directions per
     * channel overrides one of these.
     */
    override fun leftLang(): Pair<String?, String?>? {
        return Pair(recordParams.originalLanguage, recordParams.targetLanguage)
    }

    override fun rightLang(): Pair<String?, String?>? {
        return Pair(recordParams.originalLanguage, recordParams.targetLanguage)
    }

    /**
     * Nulling the task lets a later initVad create a fresh right VAD.
     */
    override fun releaseVad() {
        super.releaseVad()
        rightVadTask?.onStop()
        rightVadTask = null
    }

    override fun initVad(startLiving: Boolean) {
        super.initVad(startLiving)

        // The null check stops a repeated initVad from creating a second right VAD. No right VAD
        // is created when needAsr is false.
        if (recordParams.needAsr && rightVadTask == null) {
            rightVadTask = createRightVad(startLiving)
        }
    }

    /**
     * Stops the right VAD but keeps the reference, so a following initVad reuses it rather than
     * creating a new one.
     */
    override fun onStop() {
        super.onStop()
        L.i(TAG(), "-------finish ")
        rightVadTask?.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()

        rightVadTask?.onDestroy()

    }

    /**
     * Only logs the error. Recording and VAD are not stopped here.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        L.e(TAG(), "-------errorCode: $errorCode, errorMsg: $errorMsg")
    }

    abstract override fun TAG(): String

}
