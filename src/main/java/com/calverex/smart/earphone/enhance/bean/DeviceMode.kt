/*
 * Lists device operating modes, each with an integer mode value from 0 to 4.
 */
package com.calverex.smart.earphone.enhance.bean

enum class DeviceMode(val modeValue: Int) {
    CALL_RECORDING(0),
    LIVE_RECORDING(1),
    FACE_TO_FACE_1V1(2),
    FACE_TO_FACE_PHONE_DEVICE(3),
    CALL_TRANSLATION(4)
}
