/*
 * Implements the handler-side result callback for one request. Each onNext reaches the caller's
 * own callback first, together with the original params, and then every observer registered in
 * CameraInfoManager, even when the caller gave no callback.
 */
package com.calverex.smart.camera.skt.impl

import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

/**
 * Hands a handler's result to the caller's callback (if any) and to every task observer.
 */
class SktImplCallback(
    private val callback: ThingCameraTaskCallback?,
    private val devId: String,
    private val event: ThingCameraEvent,
    private val params: MutableMap<String, Any>
) : HandleEventResultCallback {

    override fun onNext(code: Int, data: String?) {
        callback?.onResult(devId, event, params, code, data)
        CameraInfoManager.notifyTaskResult(devId, event, code, data)
    }
}
