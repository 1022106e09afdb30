/*
 * Records mono 16 kHz audio from the phone microphone and hands each received frame first to the
 * base executor and then to a quality analyser set to 16000 Hz and one channel. The analyser is
 * created lazily and cleared on destroy. Parameter updates go to the base class first, and may
 * then be forwarded to the TTS player with the input source set to 2.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneMicRecordTask
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.ability.RecordQualityAbility
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor

/**
 * 目前手机麦克风录音执行器
 */
class LiveRecordingPhoneMicRecordExecutor(devId:String,recordParams:RecordParamsV2):
    AbsMonoPcm16KRecordExecutor(devId, recordParams),IAudioReceiver, VadTask.IVadResultListener {
    // 录音质量分析器
    private val recordQualityAbility by lazy { RecordQualityAbility(16000, 1) }

    override fun createRecordTask(): IRecordTask {
        return LiveRecordingPhoneMicRecordTask(devId, this)
    }

    override fun TAG(): String {
       return "LiveRecordingPhoneMicRecordExecutor"
    }

    override fun setRecordTaskParams(params: HashMap<Any, Any>?) {
        super.setRecordTaskParams(params)
        checkBudsOnlineChange(params)
    }

    private fun checkBudsOnlineChange(params: HashMap<Any, Any>?) {
        val isBudsOnline = params?.get("isBudsOnline")
        val needTts = params?.get("needTts")

        // Because && binds tighter than ||, this returns when both keys are absent (a null map
        // included) or when needTts is exactly false. For example, needTts=true with no
        // isBudsOnline continues, while isBudsOnline=true with needTts=false returns.
        if (isBudsOnline == null && needTts == null || needTts == false) {
            // 没有蓝牙连接变化且没有TTS变化，或不需要TTS，无需处理
            L.d(TAG(), "checkBudsOnlineChange---isBudsOnline:$isBudsOnline, needTts:$needTts")
            return
        }

        // 更新录音参数
        params?.put("audioInputSource", 2)
        // The map is changed in place, so the caller's map also holds audioInputSource=2 when the
        // TTS player receives it.
        ttsPlayer?.setRecordParams(params)
    }

    override suspend fun onReceive(bytes: ByteArray) {
        super.onReceive(bytes)
        recordQualityAbility.put(bytes)

    }
    override fun onDestroy() {
        super.onDestroy()
        recordQualityAbility.clear()
    }

}
