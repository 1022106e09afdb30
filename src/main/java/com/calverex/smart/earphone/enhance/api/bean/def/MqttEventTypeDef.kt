/*
 * Restricts event type strings to eight lint-checked camelCase values. They cover a playable audio
 * file, generated record, transcription, summary and translation data, the auto-sync switch, and
 * edits to transcription or summary.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.StringDef

/**
 * With SOURCE retention, lint checks these values at build time, and reflection cannot read the
 * annotation at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    MqttEventTypeDef.AUDIO_FILE,
    MqttEventTypeDef.RECORD,
    MqttEventTypeDef.TRANSCRIBE,
    MqttEventTypeDef.SUMMARY,
    MqttEventTypeDef.TRANSLATE,
    MqttEventTypeDef.CLOUD_SYNC_SWITCH,
    MqttEventTypeDef.EDIT_TRANSCRIBE,
    MqttEventTypeDef.EDIT_SUMMARY,
)
annotation class MqttEventTypeDef {
    /**
     * EDIT_TRANSCRIBE and EDIT_SUMMARY are separate strings from TRANSCRIBE and SUMMARY, so an
     * exact match on one never matches the other.
     */
    companion object {
        // 录音文件已转成wav OSS地址, 可播放
        const val AUDIO_FILE = "audioFile"

        // 生成录音数据
        const val RECORD = "record"

        // 生成转译数据
        const val TRANSCRIBE = "transcribe"

        // 生成摘要数据
        const val SUMMARY = "summary"

        // 生成翻译数据
        const val TRANSLATE = "translate"

        // 开启了会自动同步
        const val CLOUD_SYNC_SWITCH = "cloudSyncSwitch"

        // 编辑转译数据
        const val EDIT_TRANSCRIBE = "editTranscribe"

        // 编辑摘要数据
        const val EDIT_SUMMARY = "editSummary"
    }
}
