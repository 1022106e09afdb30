/*
 * Twelve constants with no fields: RINGING and the two INITIATING values begin a call, ANSWERED
 * marks it live, and eight more follow.
 */
package com.calverex.smart.camera.panelimpl.screen.bean

/**
 * The states of a call with a screen camera as the call screen shows them.
 */
enum class ThingCallUIState {
    /** An incoming call rings. */
    RINGING,
    /** This app calls out with video or with voice only. */
    INITIATING_VIDEO,
    INITIATING_VOICE,
    /** The call is on. */
    ANSWERED,
    BUSY,
    TIMEOUT,
    OTHER_ANSWERED,
    ALREADY_REJECTED,
    CANCEL,
    STOP,
    ERROR,
    NETWORK_ERROR
}
