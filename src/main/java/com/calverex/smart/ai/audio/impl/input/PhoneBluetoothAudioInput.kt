/*
 * Phone Bluetooth variant of AbsPhoneAudioInput reporting preference 2. playMode comes from the
 * "needTts" param, and a params update that changes "needTts" restarts an active recording.
 */
package com.calverex.smart.ai.audio.impl.input

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.AudioInitConfig
import com.calverex.smart.earphone.enhance.bean.RecordingState

class PhoneBluetoothAudioInput(
    devId: String
) : AbsPhoneAudioInput(devId) {

    override fun TAG(): String = "PhoneBluetoothAudioInput"

    override fun audioInitConfig(): AudioInitConfig {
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
        // Raw values are compared, so an absent old value and a new false count as different and
        // trigger reStart.
        val new = params?.get("needTts")
        val old = this.params?.get("needTts")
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
        return 2
    }

}
