/*
 * On a session status change, connects the device only and does not start audio.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

/**
 * 会话状态变化回调
 */
internal suspend fun CenterControlCallFragment.connectOnSessionStatusChanged() {
    connectDevice()
}
