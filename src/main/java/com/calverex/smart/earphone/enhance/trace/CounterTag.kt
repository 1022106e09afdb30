/*
 * Fixed set of trace counter names, each constant carrying the string key it stands for in its
 * value property.
 */
package com.calverex.smart.earphone.enhance.trace

enum class CounterTag(val value: String) {
    /**
     * 有效语音次数
     */
    VALID_VAD("COUNTER_VALID_VAD"),

    /**
     * audio3aPro输入包大小（channel 1）
     */
    AUDIO_INPUT_SIZE_CHANNEL_1("COUNTER_AUDIO_INPUT_SIZE_CHANNEL_1"),

    /**
     * audio3aPro输入包大小（channel 2）
     */
    AUDIO_INPUT_SIZE_CHANNEL_2("COUNTER_AUDIO_INPUT_SIZE_CHANNEL_2")
}
