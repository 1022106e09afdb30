/*
 * Holds audio initialization settings, defaulting to 16 kHz mono, codec 0 and level 4; only
 * playMode can change after construction.
 */
package com.calverex.smart.earphone.enhance.bean

data class AudioInitConfig(
    val sampleRate: Int = 16000,
    val channels: Int = 1,
    val codec: Int = 0,
    val level: Int = 4,
    val maxVoiceInMS: Int = 20,
    val noVoiceInMs: Int = 500,
    var playMode: Boolean = false,
    val systemMode: Int = 3,
)
