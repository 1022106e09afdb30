/*
 * Holds one speech request's mutable record of ten stage timestamps, two texts and two language
 * codes, keyed by an immutable request id.
 */
package com.calverex.smart.earphone.enhance.common.event.bean

/**
 * Every field except requestId is a var, so equals and hashCode change as fields are filled in.
 */
data class SpeechEvent(
    val requestId: String,
    var speechStartTime: Long = 0,
    var speechEndTime: Long = 0,
    var localAsrStartTime: Long = 0,
    var asrFirstTextTime: Long = 0,
    var remoteAsrEndTime: Long = 0,
    var translationStartTime: Long = 0,
    var translationEndTime: Long = 0,
    var ttsStartTime: Long = 0,
    var ttsFirstTime: Long = 0,
    var ttsEndTime: Long = 0,

    var asrText: String = "",
    var translationText: String = "",

    var originLang: String = "",
    var targetLang: String = ""
)
