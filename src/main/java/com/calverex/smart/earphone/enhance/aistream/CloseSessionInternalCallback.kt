/*
 * Wraps an optional StreamResultCallback so that the result of an SDK closeSession call is logged
 * with its clientSessionId and then passed on. When the callback is null, the result is only
 * logged.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.smart.earphone.enhance.utils.Logger

class CloseSessionInternalCallback(
    private val clientSessionId: String,
    private val callback: StreamResultCallback?
) : StreamResultCallback {
    override fun onSuccess() {
        Logger.d("earphone_enhance_ThingAiStreamManager", "SDK closeSession success for $clientSessionId.")
        callback?.onSuccess()
    }
    override fun onError(errorCode: Int, errorMessage: String) {
        Logger.e("earphone_enhance_ThingAiStreamManager", "SDK closeSession error for $clientSessionId: $errorCode - $errorMessage")
        callback?.onError(errorCode, errorMessage)
    }
}
