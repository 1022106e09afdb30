/*
 * Routes all VAD results to the left side: the left listener forwards into this executor, and the
 * right listener is null. onStartSpeech builds a new request id, resets the send buffer,
 * optionally opens a debug PCM dump and starts the ASR task. onSpeeching collects frames in
 * byteArrayBuffer and sends a chunk each time put reports one is ready. onSpeechEnd sends the
 * remainder, stops the transfer and records the end offset. onStartSpeech must come first, because
 * it sets leftRequestId and clears the buffer that the other two rely on.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.audio.impl.transform.MonoPcmToStereoAudioTransformer
import com.calverex.smart.ai.audio.impl.transform.PcmToOpusAudioTransformer
import com.calverex.smart.ai.audio.impl.vad.VadTask.IVadResultCallback
import com.calverex.smart.ai.audio.impl.vad.VadTask.IVadResultListener
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.VadTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.recordFileDir
import com.calverex.smart.earphone.enhance.utils.eventService
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.stencil.app.GlobalConfig
import java.io.BufferedOutputStream
import java.io.File

/**
 * 单通道录音执行器，不解析左右耳，录音结果放在左边
 */
abstract class AbsSingleChannelRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : AbsRecordExecutor(devId, recordParams), IAudioReceiver, IVadResultListener {

    /**
     * When put returns true, the buffered chunk is sent and the buffer is reset.
     */
    val byteArrayBuffer: IAudioOutputBuffer = AudioOutputBufferFactory.create(audioOutputType())
    val audioChannel: AudioChannel = AudioChannel.LEFT
    var vadPcmFos: BufferedOutputStream? = null
    val monoPcmToStereoAudioTransformer = MonoPcmToStereoAudioTransformer()
    /**
     * Outgoing chunks pass through this transformer only when it is non-null; otherwise the raw
     * buffer is sent.
     */
    internal var pcmToOpusAudioTransformer: PcmToOpusAudioTransformer? = null
        private set

    /**
     * 创建一个左耳VAD回调任务
     */
    override fun createLeftVadResultListener(): IVadResultListener {
        // Forwards each left VAD callback to this executor's own handlers.
        return object : IVadResultListener {
            override fun onStartSpeech(offset: Int, callback: IVadResultCallback) {
                this@AbsSingleChannelRecordExecutor.onStartSpeech(offset, callback)
            }

            override fun onSpeeching(data: ByteArray) {
                this@AbsSingleChannelRecordExecutor.onSpeeching(data)
            }

            override fun onSpeechEnd(offset: Int) {
                this@AbsSingleChannelRecordExecutor.onSpeechEnd(offset)
            }
        }
    }

    /**
     * 不解析左右耳的单通道录音执行器没有用处
     */
    override fun createRightVadResultListener(): Nothing? {
        // There is no right channel here, so no right VAD listener is created.
        return null
    }

    /**
     * 不解析左右耳的单通道录音执行器没有用处
     */
    override suspend fun onReceive2(bytes: ByteArray) {

    }

    override fun onError(errorCode: String, errorMsg: String) {
        L.e(TAG(), "onError: $errorCode, $errorMsg")
    }

    override fun onStartSpeech(offset: Int, callback: IVadResultCallback) {
        TraceUtil.beginSection("${TAG()}::onStartSpeech")
        L.d(TAG(), "onStartSpeech")
        // The id takes the form recordId_0_n, with a fresh n on every speech start; for example,
        // record "r1" with the counter going from 4 to 5 gives "r1_0_5".
        leftRequestId = "${RecordExecutorManager.recordId}_0_${RecordExecutorManager.requestCountId.incrementAndGet()}"
        if (GlobalConfig.DEBUG) {
            // Only in debug builds, the raw speech data of this segment is dumped to a file. The
            // dump is closed in onSpeechEnd or onStop.
            vadPcmFos = File(
                recordFileDir(),
                "vad_${VadTaskFactory.currVadType()}_${leftRequestId}_${System.currentTimeMillis()}.pcm"
            ).outputStream().buffered()
        }
        eventService?.onSpeechStart(leftRequestId)
        // Drops any leftover bytes from the previous segment so they are not sent under the new
        // request id.
        byteArrayBuffer.reset()
        // 计算开始偏移量
        val beginOffset = RecordExecutorManager.frameCount.get() * 20L
        Logger.i(
            TAG(),
            "onStartSpeech requestId:${leftRequestId} beginOffset:$beginOffset "
        )
        val lang = leftLang()
        // The begin and end offsets start equal, and the end is filled in at speech end. The "_0"
        // suffix and audioTag 0 match the "_0_" in the request id.
        startAsrTask(
            audioChannel = audioChannel,
            tempRecordId = "${RecordExecutorManager.recordId}_0",
            requestId = leftRequestId,
            offset = offset,
            audioTag = 0,
            beginOffset = beginOffset,
            endOffset = beginOffset,
            fromLang = lang?.first,
            toLang = lang?.second,
            callback = callback
        )
        TraceUtil.endSection()
    }

    /**
     * 左通道使用的语种
     */
    override fun leftLang(): Pair<String?, String?> {
        // Either language may be null; the pair is passed on as fromLang and toLang.
        return recordParams.originalLanguage to recordParams.targetLanguage
    }

    /**
     * 右通道使用的语种
     */
    override fun rightLang(): Pair<String?, String?>? {
        return null
    }

    override fun onSpeeching(data: ByteArray) {
        TraceUtil.beginSection("${TAG()}::onSpeeching")
        if (byteArrayBuffer.put(data)) {
            TraceUtil.beginSection("${TAG()}::onSpeeching::sendTransferData")
            // Sends the Opus form of the chunk if one is produced, and otherwise the raw buffer.
            realTimeTransferImpl.sendTransferData(
                leftRequestId,
                byteArrayBuffer.getBuffer()?.let { pcmToOpusAudioTransformer?.input(it) }
                    ?: byteArrayBuffer.getBuffer()
            )
            byteArrayBuffer.reset()
            TraceUtil.endSection()
        }
        vadPcmFos?.write(data)
        // The array goes back to the pool last, after the dump write, so nothing after this line
        // may use it.
        ByteArrayPool.getInstance().returnBuf(data)
        TraceUtil.endSection()
    }

    override fun onSpeechEnd(offset: Int) {
        TraceUtil.beginSection("${TAG()}::onSpeechEnd")
        // Ends the debug dump for this segment.
        vadPcmFos?.flush()
        vadPcmFos?.close()
        vadPcmFos = null
        eventService?.onSpeechEnd(leftRequestId)
        Logger.i(TAG(), "onSpeechEnd vadData ${leftRequestId} stop")
        // Sends the partial chunk that never filled the buffer; this must happen before
        // stopTransfer closes the request.
        realTimeTransferImpl.sendTransferData(
            leftRequestId,
            byteArrayBuffer.getBuffer()?.let { pcmToOpusAudioTransformer?.input(it) }
                ?: byteArrayBuffer.getBuffer()
        )
        realTimeTransferImpl.stopTransfer(leftRequestId)
        // The end offset uses the same frames-times-20 rule as the begin offset.
        updateRecordAsr(leftRequestId, RecordExecutorManager.frameCount.get() * 20, null, null)
        TraceUtil.endSection()
    }

    override fun onRecordParamsChanged(devId: String, recordParams: RecordParamsV2) {
        super.onRecordParamsChanged(devId, recordParams)
        // Only when updateParams is true is the left VAD interrupted and restarted; otherwise only
        // the base class reacts.
        if (recordParams.updateParams == true) {
            leftVadTask?.interruptAndRestart()
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the dump if stop arrives in the middle of speech.
        vadPcmFos?.close()
        vadPcmFos = null
    }
}
