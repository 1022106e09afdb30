/*
 * Lists TTS audio encodings, each pairing a numeric code with a name.
 */
package com.calverex.smart.earphone.enhance.api.bean

enum class TTSEncode(val code: Int, val format: String) {
    DEFAULT(0, "DEFAULT"),
    OPUS_SILK(1, "OPUS_SILK"),
    OPUS_CELT(2, "OPUS_CELT");

    companion object {
        /**
         * Unknown codes map to DEFAULT, so convert(5) returns DEFAULT.
         */
        fun convert(code: Int): TTSEncode {
            return entries.find { it.code == code } ?: DEFAULT
        }
    }
}
