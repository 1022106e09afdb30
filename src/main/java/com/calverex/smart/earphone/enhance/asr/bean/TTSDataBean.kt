package com.calverex.smart.earphone.enhance.asr.bean

/**
 *@description TTS 音频数据
 */
class TTSDataBean(
    val requestId: String,
    val data: ByteArray,
    val audioTag: Int,
    val deviceId: String
)
