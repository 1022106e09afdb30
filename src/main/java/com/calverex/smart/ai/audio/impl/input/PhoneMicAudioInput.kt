/*
 * Phone microphone variant of AbsPhoneAudioInput reporting preference 1. playMode comes from
 * "needTts", and an active recording restarts when a params update changes its Boolean value.
 */
package com.calverex.smart.ai.audio.impl.input

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.AudioInitConfig
import com.calverex.smart.earphone.enhance.bean.RecordingState

class PhoneMicAudioInput(
    devId: String
) : AbsPhoneAudioInput(devId) {

    override fun TAG(): String = "PhoneMicAudioInput"

    override fun audioInitConfig(): AudioInitConfig {
        // 手机麦克风录音
        val config = AudioInitConfig()
        // An absent or non-Boolean "needTts" gives false.
        config.playMode = params?.get("needTts") as? Boolean ?: false
        return config
    }

    override fun setExtraParams(params: HashMap<Any, Any>) {
        L.i(
            TAG(),
            "setExtraParams params: ${JSON.toJSONString(params)}  currentParams:${
                JSON.toJSONString(
                    this.params
                )
            }"
        )
        // Both sides are normalised to Boolean with a false default. For example, old absent and
        // new false are equal, so no restart happens.
        val new = params?.let { it["needTts"] as? Boolean ?: false }
        val old = this.params?.let { it["needTts"] as? Boolean ?: false }
        // Stored before reStart so that onStart reads the new playMode through audioInitConfig.
        this.params = params
        if (new != old) {
            // 播放模式不一致，重启
            reStart()
        }
    }

    private fun reStart() {
        // Outside RECORDING nothing restarts, and the new params apply at the next start.
        if (currentState == RecordingState.RECORDING) {
            // 录音中才需要重启
            releaseVoiceDetector()
            onStart()
        }
    }

    override fun preferenceInput(): Int {
        return 1
    }

}
