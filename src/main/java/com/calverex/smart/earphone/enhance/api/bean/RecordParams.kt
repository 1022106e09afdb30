/*
 * Mutable recording settings covering timeouts, recording type, transfer scene, translation
 * languages, channels and TTS options; only transferType is read-only after construction.
 */
package com.calverex.smart.earphone.enhance.api.bean

/**
 * The first eight parameters have no defaults and must be supplied. The rest fall back to
 * audioFormat 1, the three channel and encode fields 0, needTts false and no 3A config. Nothing
 * checks the language strings, so they may be null even when needTranslate is true.
 */
data class RecordParams(
    var timeout: Int,
    var controlTimeout: Int,
    /**
     * 录音类型
     */
    var type: Int,
    /**
     * 需要处理的场景
     */
    val transferType: Int,
    /**
     * 是否需要翻译
     */
    var needTranslate: Boolean,
    /**
     * 源语言
     */
    var originalLanguage: String?,
    /**
     * 目标语言
     */
    var targetLanguage: String?,
    /**
     * 建议携带
     */
    var agentId: String?,
    /**
     * 录音格式
     */
    var audioFormat: Int? = 1,
    /**
     * 双耳录制的时候对应左右耳参数
     */
    var recordChannel: Int? = 0,
    /**
     * 面对面翻译的说话通道
     */
    var f2fChannel: Int? = 0,
    /**
     * 合成后结果的编码
     */
    var ttsEncode: Int? = 0,
    /**
     * 翻译完话术是否需要TTS合成
     */
    var needTts: Boolean = false,
    /**
     * 录音侧3A配置
     */
    var recordTransfer3AConfig: Audio3AConfig? = null,
)
