package com.calverex.smart.earphone.enhance.asr.bean

import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType

/**
 *@description 记录 manager 回话的参数等信息
 */
data class ManagerContext(
    val managerId: Int,

    val requestId: String,

    val sessionId: String?,

    /**
     * 未来注册的agentId
     */
    val agentId: String,

    /**
     * 用户说话语言
     */
    val originalLanguage: String,

    /**
     * 目标语言
     */
    val targetLanguage: String,

    /**
     * 是否的打开 VAD（点击语音输入：false）
     */
    val autoRecognize: Boolean,
    /**
     * 音频采样率
     */
    val sampleRate: Int,

    /**
     * 音频声道数 1 单声道，2 双声道
     */
    val channel: Int,

    val audioFormat: AudioOutputType,

    /**
     * 上行消息流传输，只需要返回 ASR 结果
     */
    val asrOnly: Boolean,

    /**
     * 是否需要实时返回 ASR 的文本结果
     */
    val asrRealTime: Boolean,

    /**
     * 是否需要文本流式返回
     */
    val textStream: Boolean,

    /**
     * 是否需要进行文本的敏感性检查
     */
    val textSensitiveCheck: Boolean,

    /**
     * 是否关闭TTS输出
     */
    val ttsDisable: Boolean,

    /**
     * TTS输出是否需要使用流式输出
     */
    val ttsStream: Boolean,


    val homeId: String,

    val deviceId: String,

    val ext: Map<String, String>,

    /***
     * 超时时间
     */
    val timeout: Int,

    /**
     * 音频流标志位
     */
    val audioTag: Int,

    val liveRoomType: Int?
)
