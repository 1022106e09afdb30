/*
 * Adapts a network Business.ResultListener for an agent token request into the result of a
 * suspended coroutine. Both callbacks act only while the continuation is still active. They log
 * with the given prefix and the context's audio tag and resume the continuation with the token
 * info or null. A successful non-null result is cached under its record id together with its
 * ManagerContext. Unless preCreateToken is set, the manager's tokenCallback also receives the
 * outcome.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * a listener for a token request, designed to be used with a CancellableContinuation.
 */
class TokenRequestListener(
    private val continuation: CancellableContinuation<ThingAgentTokenInfo?>,
    private val preTag: String,
    private val managerContext: ManagerContext,
    private val preCreateToken: Boolean,
    private val recordId: String?
) : Business.ResultListener<ThingAgentTokenInfo> {

    override fun onFailure(r: BusinessResponse?, res: ThingAgentTokenInfo?, n: String?) {
        if (continuation.isActive) {
            // If the response is missing, the code falls back to -1 and the message to a generic
            // text, so the failure is still reported.
            val code = r?.errorCode ?: -1
            val msg = r?.errorMsg ?: "Unknown token request failure"
            Logger.e("earphone_enhance_ThingAiStreamManager",
                "$preTag Token request failed for tag ${managerContext.audioTag}: ($code) $msg")

            // Pre-created token requests never notify tokenCallback; only the other requests
            // report failures to it.
            if (!preCreateToken) {
                ThingAiStreamManager.tokenCallback?.onFailure(
                    code.toString(),
                    msg,
                    recordId.toString()
                )
            }
            continuation.resume(null) // Resume with null on failure
        }
    }

    override fun onSuccess(r: BusinessResponse?, res: ThingAgentTokenInfo?, n: String?) {
        if (continuation.isActive) {
            if (res != null) {
                Logger.d("earphone_enhance_ThingAiStreamManager",
                    "$preTag Token request succeeded for tag ${managerContext.audioTag}")
                // A null agentToken is passed to tokenCallback as an empty string.
                val token = res.agentToken ?: ""
                // When recordId is null nothing is cached, but the result is still returned
                // through the continuation.
                if (recordId != null) {
                    ThingAiStreamManager.tokenCache[recordId] = res
                    ThingAiStreamManager.managerContextCache[recordId] = managerContext
                    Logger.d("earphone_enhance_ThingAiStreamManager", "$preTag New token cached for key: '$recordId'")
                }
                if (!preCreateToken) {
                    ThingAiStreamManager.tokenCallback?.onSuccess(token, recordId.toString())
                }
            } else {
                Logger.w(
                    "earphone_enhance_ThingAiStreamManager",
                    "$preTag Token request succeeded but response is null for tag ${managerContext.audioTag}"
                )
            }
            // This resumes even when res is null, so the awaiting caller gets the same null as on
            // failure.
            continuation.resume(res)
        }
    }
}
