package com.calverex.smart.earphone.enhance.bean

/**
 * Each constant pairs a scenario (live recording, face-to-face translation, call) with an audio
 * source, so a new source needs one constant per scenario it supports.
 */
enum class RecordingType {
    // 现场录音 (手机mic)
    LIVE_RECORDING_PHONE_MIC,
    // 现场录音 (手机蓝牙)
    LIVE_RECORDING_PHONE_BLUETOOTH,
    // 现场录音 (智能耳机-pro)
    LIVE_RECORDING_EARPHONE_PRO,
    // 现场录音 (智能耳机-面对面翻译)
    LIVE_RECORDING_AI_NOTE,
    // 现场录音 (AI眼镜)
    LIVE_RECORDING_AI_GLASS,
    // 面对面翻译 (手机mic)
    FACE_TO_FACE_TRANSLATION_PHONE_MIC,
    // 面对面翻译 (手机蓝牙)
    FACE_TO_FACE_TRANSLATION_PHONE_BLUETOOTH,
    // 面对面翻译 (智能耳机-pro)
    FACE_TO_FACE_TRANSLATION_EARPHONE_PRO,
    // 面对面翻译 (智能耳机-面对面翻译)
    FACE_TO_FACE_TRANSLATION_AI_NOTE,
    // 通话录音 (智能耳机-pro)
    CALL_RECORDING_EARPHONE_PRO,
    // 通话录音 (智能耳机-面对面翻译)
    CALL_RECORDING_AI_NOTE,
    // 手机与蓝牙通话
    TALK_VIA_PHONE_AND_BLUETOOTH,
    // 耳机与手机通话(智能耳机-pro)
    TALK_VIA_PHONE_AND_EARPHONE_PRO,
    // 电话翻译(智能耳机-pro)
    CALL_TRANSLATION_EARPHONE_PRO
}
