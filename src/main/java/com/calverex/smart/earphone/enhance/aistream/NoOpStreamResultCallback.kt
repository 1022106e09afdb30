package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback

/**
 * Stream result callback that intentionally ignores both success and error results.
 */
private class NoOpStreamResultCallback : StreamResultCallback {
    /**
     * Both results are dropped, so nothing reacts to a failed call.
     */
    override fun onSuccess() {}
    override fun onError(errorCode: Int, errorMessage: String) {}
}
