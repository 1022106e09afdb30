/*
 * Connects the device and then starts audio within one suspending call.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

/**
 * 连接设备并开启声音
 */
internal suspend fun CenterControlCallFragment.connectAndStartAudio() {
    // 连接IPC
    connectDevice()
    // Starts only after connectDevice() has returned in this coroutine.
    startAudio()
}
