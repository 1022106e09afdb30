/*
 * Starts audio on the given camera P2P channel and reports the result to the listener, the log and
 * the view model.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import com.calverex.smart.call.centercontrol.tactic.util.startAudio
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P

/**
 * 开启音频
 */
internal suspend fun CenterControlCallFragment.startAudio(curP2P: IThingSmartCameraP2P<Any>) {
    val result = curP2P.startAudio()
    // On success, onConnect(true) reaches the listener, if one is set, before the view model
    // records the connection; on failure only connectFailed() runs.
    if (result.isSuccess) {
        listener?.onConnect(true)
        L.i(TAG, "startAudio success")
        viewModel.connectSuccess()
    } else {
        L.e(TAG, "startAudio failed")
        connectFailed()
    }
}
