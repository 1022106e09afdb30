package com.calverex.smart.earphone.enhance.api.bean

/**
 * agc and aec are plain flags here but are written out as objects with an Enable key.
 */
data class AudioFrontInputConfig(
    // ANC 降噪配置
    val anc: AncConfig = AncConfig(),
    // AGC 自动增益控制
    val agc: Boolean = false,
    // AEC 回声消除配置
    val aec: Boolean = false,
    // 替换采集数据（默认文件名）
    val replaceCaptureData: ReplaceCaptureData = ReplaceCaptureData(),
    // 是否开启自动注入
    val enableAutoInject: Boolean = false
) {
    // ANC 降噪内部配置类
    data class AncConfig(
        val enable: Boolean = false,
        val level: Int = 1
    )

    // 替换采集数据内部配置类（FileName 默认为 "1_20count.pcm"）
    data class ReplaceCaptureData(
        val fileName: String = "1_20count.pcm"  // 默认值
    )

    // 转换为 JSON 字符串
    fun toJsonString(): String {
        /**
         * With all defaults this gives
         * {"anc":{"Enable":false,"Level":1},"agc":{"Enable":false},"aec":{"Enable":false},"ReplaceCaptureData":{"FileName":"1_20count.pcm"}}.
         * enableAutoInject is never written.
         */
        return """{"anc":{"Enable":${anc.enable},"Level":${anc.level}},"agc":{"Enable":$agc},"aec":{"Enable":$aec},"ReplaceCaptureData":{"FileName":"${replaceCaptureData.fileName}"}}"""
    }
}
