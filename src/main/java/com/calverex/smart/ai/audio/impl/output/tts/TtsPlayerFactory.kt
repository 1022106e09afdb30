/*
 * Chooses a TTS player from the config's output target, or returns null for a null config or any
 * other target. DEVICE output gets an Opus player for the config's own device id, while SYSTEM_MIC
 * and SYSTEM_BLUETOOTH get a SystemTtsPlayer tied to the caller's input device. Both players are
 * built with the same 16000, 1, 16000 arguments.
 */
package com.calverex.smart.ai.audio.impl.output.tts

import com.calverex.smart.ai.audio.utils.isNote
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput

internal object TtsPlayerFactory {

    private val TAG by lazy { "earphone_enhance_${this::class.java.simpleName}" }

    fun create(
        inputDevId: String,
        ttsConfig: TTSConfig?,
        reverse: Boolean? = false,
        extraParams: HashMap<Any, Any>? = null
    ): ITtsPlayer? {
        L.i(TAG, "ttsConfig: $ttsConfig")
        if (ttsConfig == null) return null

        return when (ttsConfig.output) {
            TTSOutput.DEVICE -> {
                val deviceId = ttsConfig.devId
                // A null, empty or "PHONE" device id stops here with null, because the Opus player
                // needs a concrete device id.
                if (deviceId.isNullOrEmpty() || deviceId == "PHONE") {
                    L.e(TAG, "deviceId not match, please check!")
                    return null
                }
                OpusTtsPlayerFactory.createOpusTtsPlayer(
                    deviceId,
                    16000,
                    1,
                    16000,
                    ttsConfig.encode,
                    reverse
                )
            }

            TTSOutput.SYSTEM_MIC, TTSOutput.SYSTEM_BLUETOOTH -> SystemTtsPlayer(
                inputDevId,
                16000,
                1,
                16000,
                inputDevId != "PHONE" && inputDevId.isNote(),
                if (ttsConfig.output == TTSOutput.SYSTEM_BLUETOOTH) {
                    3
                } else {
                    1
                }
            ).apply {
                // A null extraParams becomes an empty map, so setRecordParams is called on every
                // SystemTtsPlayer.
                setRecordParams(extraParams ?: hashMapOf())
            }

            else -> null
        }
    }
}
