package com.calverex.smart.earphone.enhance.api.bean

/**
 * 录音参数
 *
 * @property updateParams Boolean? 更新参数
 * @property audioSource Int? 音源设定
 * @property audioSourceList List<Int>? 音源列表
 * @property recordMode Int? 录音模式设定
 * @property f2fChannel Int?
 * @property needAsr Boolean 转写需求
 * @property needTranslate Boolean 翻译需求
 * @property needTts Boolean 语音合成需求
 * @property needAmplitude Boolean 音量幅度需求
 * @property originalLanguage String? 输入语言
 * @property targetLanguage String? 目标语言
 * @property agentId String? 代理 ID
 * @property ttsEncode Int?
 * @property recordTransfer3AConfig Audio3AConfig? 音频前处理设置
 * @property ttsConfig TTSConfig? TTS 配置参数
 * @property ttsConfigList List<TTSConfig>? TTS 配置参数列表
 * @property businessType Int?
 * @property autoRecognize Boolean?
 * @property startLivingStatus Int
 */
data class RecordParamsV2(
    var updateParams: Boolean? = false,
    var audioSource: Int? = null,
    var audioSourceList: List<Int>? = null,
    var recordMode: Int? = null,
    var f2fChannel: Int? = null,
    var needAsr: Boolean = false,
    var needTranslate: Boolean = false,
    var needTts: Boolean = false,
    var needAmplitude: Boolean = false,
    var originalLanguage: String? = null,
    var targetLanguage: String? = null,
    var agentId: String? = null,

    @Deprecated("Useless start 2.3.0", ReplaceWith("ttsConfig"))
    var ttsEncode: Int? = null,
    var recordTransfer3AConfig: Audio3AConfig? = null,
    var ttsConfig: TTSConfig? = null,
    var ttsConfigList: List<TTSConfig>? = null,
    var businessType: Int? = null,
    var autoRecognize:Boolean? = null,
    var startLivingStatus: Int = 0
)
