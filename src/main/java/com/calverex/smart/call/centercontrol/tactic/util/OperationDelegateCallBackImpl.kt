/*
 * Bridges a camera SDK callback into a suspended coroutine that needs only success or failure. The
 * data string is dropped and the continuation resumes with Unit, or with a Result holding a
 * CameraException. Resuming twice is an error, so only one callback may fire once.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class OperationDelegateCallBackImpl(
    private val tag: String,
    private val continuation: Continuation<Result<Unit>>
) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
        L.d("CameraExtension", "$tag onSuccess sessionId:$sessionId data:$data")
        continuation.resume(Result.success(Unit))
    }

    /**
     * The error codes travel inside the Result as a CameraException, and nothing is thrown into
     * the coroutine.
     */
    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.d("CameraExtension", "$tag onFailure sessionId:$sessionId errCode:$errCode")
        continuation.resume(Result.failure(CameraException(sessionId, requestId, errCode)))
    }
}
