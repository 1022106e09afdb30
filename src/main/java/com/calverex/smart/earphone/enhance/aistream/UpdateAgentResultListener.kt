/*
 * Adapts a network result listener to a coroutine continuation, so a suspended caller gets one
 * Boolean answer. A success resumes with the returned value, which may itself be null. A failure
 * logs the response's error code and message, then resumes with null instead of throwing.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UpdateAgentResultListener(val cont: CancellableContinuation<Boolean?>): Business.ResultListener<Boolean> {
    override fun onFailure(
        response: BusinessResponse?,
        data: Boolean?,
        extra: String?
    ) {
        Logger.e("earphone_enhance_ThingAiStreamManager", "updateAgent error code:${response?.errorCode} error:${response?.errorMsg}")
        cont.resume(null)
    }

    override fun onSuccess(
        response: BusinessResponse?,
        result: Boolean?,
        extra: String?
    ) {
        cont.resume(result)
    }
}
