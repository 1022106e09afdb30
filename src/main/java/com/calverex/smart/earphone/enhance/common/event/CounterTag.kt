package com.calverex.smart.earphone.enhance.common.event

/**
 * 用于定义和统计计数器
 *
 * @param value 输出的文本内容
 */
enum class CounterTag(val value: String) {

    /**
     * 录音任务执行数量
     */
    RECORD_EXECUTOR_NUM("COUNTER_RECORD_EXECUTOR_NUM"),

    /**
     * 待上传录音数量
     */
    PENDING_UPLOAD_AUDIO_NUM("COUNTER_PENDING_UPLOAD_AUDIO_NUM"),

    /**
     * 上传中的文件大小
     */
    UPLOADING_FILE_SIZE("COUNTER_UPLOADING_FILE_SIZE"),

    /**
     * 录音文件传输速度
     */
    NOTE_FILE_TRANSFER_SPEED("COUNTER_NOTE_FILE_TRANSFER_SPEED"),

    /**
     * 转录会话请求数量
     */
    SESSION_COUNT("COUNTER_SESSION_COUNT"),

    /**
     * TTS 音频
     */
    TTS_AUDIO("COUNTER_TTS_AUDIO"),
}
