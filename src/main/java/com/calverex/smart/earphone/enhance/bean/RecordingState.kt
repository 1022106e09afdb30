/*
 * Lists recording states with codes mostly ten apart, IDLE 0 to DESTROYED 60, plus 25 and ANY at
 * -1.
 */
package com.calverex.smart.earphone.enhance.bean

enum class RecordingState(val value: Int, val desc: String) {
    ANY(-1, "ANY"),
    IDLE(0, "IDLE"),
    INITIALIZED(10, "INITIALIZED"),
    RECORDING(20, "RECORDING"),
    AUDIO_SOURCE_SWITCHING(25, "AUDIO_SOURCE_SWITCHING"),
    PAUSING(30, "PAUSING"),
    RESUMING(40, "RESUMING"),
    STOPPED(50, "STOPPED"),
    DESTROYED(60, "DESTROYED"),
}
