/*
 * Lists TTS playback targets, each with a numeric code and name.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * TTS音频播放器，输出端
 */
enum class TTSOutput(var code: Int, var format: String) {
    DEFAULT(0, "DEFAULT"),
    SYSTEM_MIC(1, "SYSTEM_MIC"),
    SYSTEM_BLUETOOTH(2, "SYSTEM_BLUETOOTH")
    , DEVICE(3, "DEVICE");

    companion object {
        /**
         * convert(3) gives DEVICE; any unmatched code falls back to DEFAULT.
         */
        fun convert(code: Int): TTSOutput {
            return entries.find { it.code == code } ?: DEFAULT
        }
    }
}
