/*
 * Lists recording operating modes by integer value, plus INVALID for unmatched numbers.
 */
package com.calverex.smart.earphone.enhance.bean

/**
 * Operating modes.
 */
enum class RecordMode(val value: Int) {
    INVALID(-1),
    CALL_RECORDING(0),
    LIVE_RECORDING(1),
    FACE_TO_FACE_TRANSLATION_EARPHONE_PRO(2),
    FACE_TO_FACE_TRANSLATION(3),
    TEXT_TRANSLATION(4),
    FILE_IMPORT(5),
    TALK_VIA_PHONE_AND_DEVICE(6),
    CALL_TRANSLATION(7);

    companion object {
        /**
         * Searches all entries by value; parse(5) gives FILE_IMPORT, while -1 or an unlisted
         * number such as 8 gives INVALID.
         */
        fun parse(value: Int): RecordMode {
            return values().find { it.value == value } ?: INVALID
        }
    }
}
