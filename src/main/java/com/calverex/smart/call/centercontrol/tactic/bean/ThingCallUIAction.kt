/*
 * Two constants; a Kotlin when used as an expression must cover both.
 */
package com.calverex.smart.call.centercontrol.tactic.bean

/**
 * What the call screen must do with the media after the other side's answer: connect or drop it.
 */
enum class ThingCallUIAction {
    CONNECT,
    DISCONNECT
}
