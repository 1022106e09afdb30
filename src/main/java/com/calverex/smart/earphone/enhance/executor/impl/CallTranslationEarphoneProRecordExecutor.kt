/*
 * Runs call translation by supplying the record task, a TTS player that outputs to the device, and
 * a language pair for each side. It also watches for the call ending. The first received audio
 * frame starts a check on the main-thread handler that repeats every 5 seconds; once 5 seconds
 * pass with no audio, it reports a hang-up status to the listener and stops. onStop cancels any
 * pending check.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import android.os.Handler
import android.os.Looper
import com.calverex.smart.ai.audio.impl.output.tts.TtsPlayerFactory
import com.calverex.smart.ai.audio.impl.task.CallTranslationEarphoneProRecordTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSEncode
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput
import com.calverex.smart.earphone.enhance.api.bean.TTSOutputChannel
import com.calverex.smart.earphone.enhance.executor.AbsStereoPcm16KRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.createRealTimeStatus

class CallTranslationEarphoneProRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) :
    AbsStereoPcm16KRecordExecutor(devId, recordParams), IAudioReceiver {

    override fun TAG(): String {
        return "CallTranslationEarphoneProRecordExecutor"
    }


    private val handler = Handler(Looper.getMainLooper())
    /**
     * A value of 0 means no audio has arrived yet. While it stays 0, the check returns without
     * re-posting itself.
     */
    private var latestAudioTime = 0L

    private val audioCheckRunnable = object : Runnable {

        override fun run() {
            //任务还未开始
            if (latestAudioTime == 0L) {
                return
            }
            //5S内还收到过音频数据
            if (System.currentTimeMillis() - latestAudioTime < 5000) {
                handler.postDelayed(this, 5000)
                return
            }
            L.e(TAG(), "No audio input within 5 seconds")
            //5秒没收到音频数据,认为通话已经被挂断
            listener?.let { listener ->
                val status: RealTimeTransferStatus = createRealTimeStatus(
                    RecordExecutorManager.recordId,
                    devId
                )
                // These fixed values are set on the status before the listener receives it. When
                // there is no listener, the executor still stops.
                status.status = 2
                status.errorCode = 10022
                status.errorMessage = "Calling hung up"
                listener.onRealTimeStatusUpdate(status)
            }
            onStop()
        }
    }

    override fun createRecordTask(): IRecordTask {
        return CallTranslationEarphoneProRecordTask(devId, this)
    }


    override fun createTtsPlayer(): ITtsPlayer? {
        val ttsConfig = TTSConfig(
            devId, TTSOutput.DEVICE, TTSEncode.OPUS_SILK, TTSOutputChannel.DEFAULT
        )
        // The player outputs to the device with OPUS_SILK encoding on the default channel, and the
        // third argument is passed as true.
        return TtsPlayerFactory.create(devId, ttsConfig, true)
    }

    override fun leftLang(): Pair<String?, String?> {
        return recordParams.originalLanguage to recordParams.targetLanguage
    }

    override fun rightLang(): Pair<String?, String?> {
        // The right side swaps the left side's pair, putting the target language first and the
        // original second.
        return recordParams.targetLanguage to recordParams.originalLanguage
    }

    override suspend fun onReceive(bytes: ByteArray) {
        //首帧数据收到,开启5秒检查任务
        if (latestAudioTime == 0L) {
            handler.postDelayed(audioCheckRunnable, 5000)
            L.i(TAG(), "audio data received, size of bytes is :${bytes.size}")
        }
        latestAudioTime = System.currentTimeMillis()
        super.onReceive(bytes)
    }

    override fun onStop() {
        super.onStop()
        // This removes every pending post on the handler, including a re-posted check, so no check
        // runs after stopping.
        handler.removeCallbacksAndMessages(null)
    }


}
