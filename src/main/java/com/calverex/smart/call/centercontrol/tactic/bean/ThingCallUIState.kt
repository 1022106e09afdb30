/*
 * Names the eight states a call screen can be in, from INITIATING through ERROR.
 */
package com.calverex.smart.call.centercontrol.tactic.bean

/**
 * The states the call screen shows.
 */
enum class ThingCallUIState {
    INITIATING,
    RINGING,
    ANSWERED,
    CONNECTING,
    CALLING,
    DISCONNECTING,
    STOP,
    ERROR
}
