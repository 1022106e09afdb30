/*
 * Holds one conversation entry: speaker, time offset, transcript and its translation, all nullable
 * strings.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * 会话记录
 **/
data class TransferResult(
    var speaker: String?,
    var speakerId: String?,
    var timeOffset: String?,
    var transcript: String?,
    var translation: String?
) {
    /**
     * Null fields print as the text "null".
     */
    override fun toString(): String {
        return "TransferResult(speaker=$speaker, speakerId=$speakerId, timeOffset=$timeOffset, transcript=$transcript, translation=$translation)"
    }
}
