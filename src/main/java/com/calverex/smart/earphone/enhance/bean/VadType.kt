/*
 * There are three constants, so a when over them must also handle VAD_TYPE_EMPTY.
 */
package com.calverex.smart.earphone.enhance.bean

/**
 * The voice activity detector a VAD task runs.
 */
enum class VadType {
    VAD_TYPE_SILERO,
    VAD_TYPE_WEBRTC,
    VAD_TYPE_EMPTY
}
