/*
 * Callback that reports a recording state transition for a device, giving both the old and the new
 * RecordingState.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.RecordingState

interface IAudioInputStateChangedListener {
    fun onStateChanged(devId: String, from: RecordingState, to: RecordingState)
}
