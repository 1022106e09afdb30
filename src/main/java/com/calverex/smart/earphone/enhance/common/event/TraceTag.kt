/*
 * Lists trace categories, each pairing a section-name prefix with a distinct integer cookie from
 * 0x00 to 0x0e. Both values are passed to the async trace begin and end calls, so one tag must be
 * used for both ends of a section.
 */
package com.calverex.smart.earphone.enhance.common.event

enum class TraceTag(val value: String, val cookie: Int) {
    VAD("TRACE_VAD", 0x00),
    ASR("TRACE_ASR", 0x01),
    NLG("TRACE_NLG", 0x02),
    TTS("TRACE_TTS", 0x03),
    EVENT("TRACE_EVENT", 0x04),
    SESSION("TRACE_SESSION", 0x05),
    START_RECORD("TRACE_START_RECORD", 0x06),
    PAUSE_RECORD("TRACE_PAUSE_RECORD", 0x07),
    RESUME_RECORD("TRACE_RESUME_RECORD", 0x08),
    STOP_RECORD("TRACE_STOP_RECORD", 0x09),
    FIRST_TEXT_DELAY("TRACE_FIRST_TEXT_DELAY", 0x0a),
    FIRST_NLG_DELAY("TRACE_FIRST_NLG_DELAY",0x0b),
    EDGE_TO_EDGE_DELAY_FROM_SPEAK_START("TRACE_EDGE_TO_EDGE_DELAY_FROM_SPEAK_START",0x0c),
    EDGE_TO_EDGE_DELAY_FROM_SPEAK_END("TRACE_EDGE_TO_EDGE_DELAY_FROM_SPEAK_END",0x0d),
    STAGE_MISSED("TRACE_STAGE_MISSED", 0x0e),
}
