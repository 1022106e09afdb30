/*
 * Bridges a camera SDK operation callback to a handler result callback, so a handler can pass it
 * straight to an SDK call; session and request ids are dropped.
 */
package com.calverex.smart.camera.skt.impl.handle

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

/**
 * Turns a camera operation's result into a handler result: 0 with the data on success, the
 * error code without data on failure.
 */
class CommonOperationCallback(private val callback: HandleEventResultCallback) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        // Success is always reported as code 0, which is how results tell success from failure.
        callback.onNext(0, data)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        callback.onNext(errCode, null)
    }
}
