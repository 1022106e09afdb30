/*
 * Lists TTS output channels (default, left or right) with numeric codes.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * TTS输出通道
 */
enum class TTSOutputChannel(val code: Int, val format: String) {
    DEFAULT(0, "DEFAULT"),
    CHANNEL_LEFT(1, "CHANNEL_LEFT"),
    CHANNEL_RIGHT(2, "CHANNEL_RIGHT");

    companion object {
        /**
         * Unmatched codes, such as -1, fall back to DEFAULT.
         */
        fun convert(code: Int): TTSOutputChannel {
            return entries.find { it.code == code } ?: DEFAULT
        }
    }
}
