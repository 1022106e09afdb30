/*
 * Both callbacks pass the state and the code as raw ints, whose values are set by the caller.
 */
package com.calverex.smart.earphone.enhance.aistream

/**
 * Connection and session state changes of the AI stream, with the SDK's error code.
 */
interface AiStreamStateCallback {
    fun onConnectedStateChange(state: Int, code: Int)

    fun onSessionStateChange(state: Int, code: Int)
}
