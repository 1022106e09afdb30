/*
 * Bundles the device, output target, encoding and channel used to synthesize TTS audio; the
 * channel falls back to DEFAULT when it is omitted.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * TTS语音合成配置信息，用于合成TTS音频
 */
data class TTSConfig(
    /**
     * 设备id，用于辨别TTS音频应该播放到哪个设备上
     */
    val devId: String?,
        /**
     * TTS合成后，音频输出地
     */
    val output: TTSOutput,
    /**
     * TTS合成后，音频编码格式，支持OPUS编码
     */
    val encode: TTSEncode,
    /**
     * TTS音频输出通道，默认或左右声道
     */
    val channel: TTSOutputChannel = TTSOutputChannel.DEFAULT,
) {
    /**
     * Prints each enum's code and format pair, e.g. "output: {3, DEVICE}" for TTSOutput.DEVICE.
     */
    override fun toString(): String {
        return "TTSConfig: devId: $devId, " +
                "output: {${output.code}, ${output.format}}, " +
                "encode: {${encode.code}, ${encode.format}}, " +
                "channel: {${channel.code}, ${channel.format}}"
    }
}
