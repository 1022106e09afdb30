package com.calverex.smart.camera.panelimpl.screen.bean

/**
 * The state of one control of the call (talk, speaker, phone camera): whether it can be used now,
 * whether it is on, the error code of a failed switch (0: none), and for the phone camera whether
 * the device link is up and whether its first frame has been drawn.
 */
data class ScreenCameraOperaStatus(
    val enable: Boolean,
    val result: Boolean,
    val errorCode: Int = 0,
    val connect: Boolean = false,
    val firstFrame: Boolean = false
)
