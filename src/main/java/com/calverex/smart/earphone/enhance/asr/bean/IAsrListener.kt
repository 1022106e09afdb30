/*
 * Defines the callbacks through which a caller receives ASR session events, each keyed by
 * managerId. Only TTS audio also carries a requestId, and text updates may have a null channel.
 */
package com.calverex.smart.earphone.enhance.asr.bean

/**
 *@description ASR 相关的事件回调
 */
interface IAsrListener {

    fun onAsrStart(managerId: Int)

    fun onAsrFinish(managerId: Int)

    fun onStatusUpdate(managerId: Int, phase: Int, status: Int)

    /**
     * 文本和语音识别的增量消息
     */
    fun onTextUpdate(
        managerId: Int,
        phase: Int,
        status: Int,
        data: String,
        channel: Int?,
    )

    /**
     * tts二进制音频数据
     */
    fun onTTSUpdate(requestId: String, managerId: Int, data: ByteArray)

    fun onError(
        managerId: Int,
        phase: Int,
        status: Int,
        errorCode: Int,
        errorMessage: String,
    )

}
