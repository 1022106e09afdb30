/*
 * Seven plain constants with no fields or behaviour; their declaration order fixes each ordinal.
 */
package com.calverex.smart.camera.panelimpl.screen.bean

/**
 * The state of the P2P link to the screen camera and of its picture.
 */
enum class ScreenCameraConnectState {
    P2P_CONNECTING,
    CONNECT_ERROR,
    DEVICE_BUSY,
    STREAM_LOADING,
    STREAM_ERROR,
    PREVIEW_START,
    PREVIEW_CLOSE
}
