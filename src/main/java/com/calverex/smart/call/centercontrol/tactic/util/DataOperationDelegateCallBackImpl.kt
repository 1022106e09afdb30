/*
 * Bridges a camera SDK callback into a suspended coroutine. Success resumes the coroutine with the
 * data string, and failure resumes it with a Result holding a CameraException, so the caller must
 * check the Result. The continuation can be resumed only once, so the SDK must call exactly one of
 * the two methods a single time.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DataOperationDelegateCallBackImpl(
    private val tag: String,
    private val continuation: Continuation<Result<String>>
) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
        L.d("CameraExtension", "$tag onSuccess sessionId:$sessionId data:$data")
        continuation.resume(Result.success(data))
    }

    /**
     * The error is wrapped in the Result rather than thrown, so the coroutine resumes normally in
     * both cases.
     */
    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.d("CameraExtension", "$tag onFailure sessionId:$sessionId errCode:$errCode")
        continuation.resume(Result.failure(CameraException(sessionId, requestId, errCode)))
    }
}
