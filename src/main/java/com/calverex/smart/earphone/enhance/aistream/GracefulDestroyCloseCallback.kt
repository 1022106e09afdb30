package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Maps a transport close result into the boolean continuation used by graceful destroy.
 */
private class GracefulDestroyCloseCallback(
    private val continuation: Continuation<Boolean>
) : StreamResultCallback {
    override fun onSuccess() {
        // Errors resume with false rather than throwing, so graceful destroy goes on after a
        // failed close.
        continuation.resume(true)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        continuation.resume(false)
    }
}
