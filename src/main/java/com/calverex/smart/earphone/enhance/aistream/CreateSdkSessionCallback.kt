/*
 * Turns the SDK's createSession callback into a coroutine result. It returns the session id on
 * success and null on any error, so callers check for null.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.SessionCallback
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CreateSdkSessionCallback(private val cont: CancellableContinuation<String?>) :
        SessionCallback {
    override fun onError(code: Int, msg: String) {
        // Logging sits inside the isActive check, so a late result is neither delivered nor
        // logged.
        if (cont.isActive) {
            cont.resume(null)
            Logger.e("earphone_enhance_ThingAiStreamManager", "SDK createSession err: $code-$msg")
        }
    }
    override fun onSuccess(id: String, sm: Map<String, Int>, rm: Map<String, Int>) {
        if (cont.isActive) {
            cont.resume(id)
            Logger.d("earphone_enhance_ThingAiStreamManager", "SDK createSession succ: $id")
        }
    }
}
